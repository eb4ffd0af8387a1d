/*
 * Connects BindPianoAcitivity's layout to its code for ButterKnife. It finds the bind button,
 * stores it in the activity's btnBindPiano field, and attaches click listeners that call
 * onBindClicked and onViewClicked. unbind undoes all of this.
 */
package com.melveren.cloudpiano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindPianoAcitivity_ViewBinding<T extends BindPianoAcitivity> implements Unbinder {
  protected T target;

  /**
   * The views that carry listeners are kept so that unbind can detach those listeners.
   */
  private View view2131230917;

  private View view2131231674;

  @UiThread
  public BindPianoAcitivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_bind_piano, "field 'btnBindPiano' and method 'onBindClicked'");
    target.btnBindPiano = Utils.castView(view, R.id.btn_bind_piano, "field 'btnBindPiano'", Button.class);
    view2131230917 = view;
    // A debouncing listener collapses rapid repeated taps, so one burst of taps does not call
    // onBindClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBindPiano = null;

    // Removing the listeners releases the references to target that the anonymous listeners hold.
    view2131230917.setOnClickListener(null);
    view2131230917 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;

    this.target = null;
  }
}
