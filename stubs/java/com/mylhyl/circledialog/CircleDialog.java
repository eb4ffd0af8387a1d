// Stand-in for the CircleDialog library (not served): the builder of a rounded dialog with title, subtitle, text, input, items and buttons.
package com.mylhyl.circledialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigSubTitle;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

import java.util.List;

/**
 * 用 Builder 组装对话框，show 时作为 DialogFragment 显示
 */
public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        final DialogParams dialogParams = new DialogParams();
        TitleParams titleParams;
        SubTitleParams subTitleParams;
        String text;
        InputParams inputParams;
        boolean inputManualClose;
        List<?> items;
        AdapterView.OnItemClickListener onItemClickListener;
        ButtonParams negativeParams;
        View.OnClickListener negativeListener;
        ButtonParams positiveParams;
        View.OnClickListener positiveListener;
        OnInputClickListener positiveInputListener;

        public Builder() {
        }

        public Builder configDialog(ConfigDialog configDialog) {
            configDialog.onConfig(dialogParams);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialogParams.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialogParams.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(String title) {
            title().text = title;
            return this;
        }

        public Builder configTitle(ConfigTitle configTitle) {
            configTitle.onConfig(title());
            return this;
        }

        public Builder configSubTitle(ConfigSubTitle configSubTitle) {
            if (subTitleParams == null) {
                subTitleParams = new SubTitleParams();
            }
            configSubTitle.onConfig(subTitleParams);
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setInputHint(String hint) {
            input().hintText = hint;
            return this;
        }

        public Builder setInputHeight(int height) {
            input().inputHeight = height;
            return this;
        }

        /**
         * true：点输入框的确定按钮后不自动关闭，由调用者 dismiss
         */
        public Builder setInputManualClose(boolean manualClose) {
            inputManualClose = manualClose;
            return this;
        }

        public Builder configInput(ConfigInput configInput) {
            configInput.onConfig(input());
            return this;
        }

        public Builder setItems(List<?> items, AdapterView.OnItemClickListener listener) {
            this.items = items;
            this.onItemClickListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negative().text = text;
            negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton configButton) {
            configButton.onConfig(negative());
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positive().text = text;
            positiveListener = listener;
            positiveInputListener = null;
            return this;
        }

        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            positive().text = text;
            positiveInputListener = listener;
            positiveListener = null;
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            CircleDialogFragment fragment = new CircleDialogFragment();
            fragment.setBuilder(this);
            fragment.show(manager, "circleDialog");
            return fragment;
        }

        private TitleParams title() {
            if (titleParams == null) {
                titleParams = new TitleParams();
            }
            return titleParams;
        }

        private InputParams input() {
            if (inputParams == null) {
                inputParams = new InputParams();
            }
            return inputParams;
        }

        private ButtonParams negative() {
            if (negativeParams == null) {
                negativeParams = new ButtonParams();
                negativeParams.textColor = 0xFF888888;
            }
            return negativeParams;
        }

        private ButtonParams positive() {
            if (positiveParams == null) {
                positiveParams = new ButtonParams();
            }
            return positiveParams;
        }
    }
}
