/*
 * Connects PlayRecordFragment's annotated fields and its btn_send click handler to views in a
 * given root view. The constructor looks up four required views by id, casting each to its field's
 * type, and routes debounced clicks on btn_send to onViewClicked. unbind nulls those fields,
 * detaches the click listener and clears target, so a second unbind throws IllegalStateException.
 */
package com.melveren.cloudpiano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.cloudpiano.R;

public class PlayRecordFragment_ViewBinding<T extends PlayRecordFragment> implements Unbinder {
	protected T target;
	private View viewBtnSend;

	@UiThread
	public PlayRecordFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.flContener = Utils.findRequiredViewAsType(source, R.id.fl_contener, "field 'flContener'", FrameLayout.class);
		target.recyclerOrganizationLearning = Utils.findRequiredViewAsType(source, R.id.recycler_organization_learning, "field 'recyclerOrganizationLearning'", RecyclerView.class);
		target.tvNomsg = Utils.findRequiredViewAsType(source, R.id.tv_nomsg, "field 'tvNomsg'", TextView.class);
		target.rlNomsg = Utils.findRequiredViewAsType(source, R.id.rl_nomsg, "field 'rlNomsg'", RelativeLayout.class);
		// Kept in a field so unbind can later remove the listener from this exact view.
		viewBtnSend = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
		viewBtnSend.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.flContener = null;
		target.recyclerOrganizationLearning = null;
		target.tvNomsg = null;
		target.rlNomsg = null;

		viewBtnSend.setOnClickListener(null);
		viewBtnSend = null;

		this.target = null;
	}
}
