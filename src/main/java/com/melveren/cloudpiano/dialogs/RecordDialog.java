/*
 * Shows a tip dialog with no title bar before recording starts. Tapping the start button closes
 * the dialog and then passes the click on to the listener given to bindListener. Toggling the
 * check box writes the opposite of its checked state to need_record_tip in the normal_setting
 * preferences. The listener is read only when the button is clicked, so it can be bound before or
 * after the dialog is shown.
 */
package com.melveren.cloudpiano.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melveren.cloudpiano.R;

/**
 * 录制前的提示框：点“开始录制”即开始录制；勾选“不再提示”后以后不再弹出
 */
public class RecordDialog extends Dialog {

    /**
     * Null until bindListener is called; a null listener makes the start button only close the
     * dialog.
     */
    private View.OnClickListener mListener;

    public RecordDialog(Context context) {
        super(context);
    }

    /**
     * 点击“开始录制”时回调
     */
    public void bindListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record_tip);
        final CheckBox cbNoTip = (CheckBox) findViewById(R.id.cb_no_tip);
        findViewById(R.id.btn_start_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the dialog is already closing when the
                // recording code runs.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        // 勾选“不再提示”即保存
        cbNoTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences preferences = getContext().getSharedPreferences("normal_setting", Context.MODE_PRIVATE);
                // Stored inverted: checking "no more tips" saves false and unchecking saves true;
                // apply writes in the background without blocking the click.
                preferences.edit().putBoolean("need_record_tip", !isChecked).apply();
            }
        });
    }
}
