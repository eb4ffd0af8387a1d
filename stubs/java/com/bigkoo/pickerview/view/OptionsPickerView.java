// Stand-in for Android-PickerView (not served): a two-level options picker with wheels, shown as a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级联动选择：第一列选 options1，第二列列出 options2Items.get(options1)；
 * returnData 把当前选中位置交给 OnOptionsSelectListener。
 */
public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final Dialog dialog;
    private final View customView;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, boolean isDialog) {
        this.listener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            customView = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(customView);
        } else {
            customView = null;
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // In this stub the columns are platform NumberPickers and there are only two levels; the
        // library draws its own WheelView columns and supports a third level.
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel1.setWrapSelectorWheel(false);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(newVal, 0);
            }
        });

        // A Dialog is used here even when isDialog is false, just aligned to the bottom, whereas
        // the library shows a non-dialog picker inside the activity's own decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(isDialog ? (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f)
                    : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (customListener != null && customView != null) {
            customListener.customLayout(customView);
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items == null ? new ArrayList<T>() : options1Items;
        this.options2Items = options2Items;
        setValues(wheel1, this.options1Items, 0);
        fillSecond(0, 0);
    }

    private void fillSecond(int option1, int selected) {
        List<T> items = null;
        if (options2Items != null && option1 < options2Items.size()) {
            items = options2Items.get(option1);
        }
        wheel2.setVisibility(items == null ? View.GONE : View.VISIBLE);
        setValues(wheel2, items == null ? new ArrayList<T>() : items, selected);
    }

    private static <E> void setValues(NumberPicker wheel, List<E> items, int selected) {
        String[] labels = new String[Math.max(1, items.size())];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        // 先清掉旧的文字再改范围，否则新范围比旧文字多时会越界
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.min(selected, labels.length - 1));
        wheel.setWrapSelectorWheel(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 把当前选中的位置回调给 OnOptionsSelectListener（第三级没有，为 0）
     */
    public void returnData() {
        if (listener != null && !options1Items.isEmpty()) {
            int option2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
            listener.onOptionsSelect(wheel1.getValue(), option2, 0, customView);
        }
    }
}
