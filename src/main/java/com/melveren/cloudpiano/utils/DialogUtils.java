package com.melveren.cloudpiano.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.framework.dialog.AlertDialog;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.view.WaitDialog;

/**
 * 通用对话框：
 * showDialog / initDialog(String) 弹出带“取消”“确定”的提示框，点确定回调 Callback.confim()，
 * 点取消时如果回调是 CancleCallback 再回调 cancle()；两个按钮都会关掉对话框。
 * 回调在按钮点下时才取，所以 setCallBack 放在 showDialog 前后都可以。
 * initDialog(layoutId) 用调用方自己的布局，按钮由调用方通过 getView 取出来自己处理。
 * initDialog() 弹出加载中的等待框。
 */
public class DialogUtils {

    private Context mContext;
    private AlertDialog mDialog;
    private View mView;
    private Callback mCallback;

    /**
     * 确定按钮的回调
     */
    public interface Callback {
        void confim();
    }

    /**
     * 还要知道点了取消的回调
     */
    public static abstract class CancleCallback implements Callback {
        public void cancle() {
        }
    }

    public DialogUtils(Context context) {
        this.mContext = context;
    }

    public void setCallBack(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 加载中的等待框（WaitDialog），由调用方关掉
     */
    public Dialog initDialog() {
        WaitDialog dialog = new WaitDialog(mContext);
        dialog.show();
        return dialog;
    }

    /**
     * 用布局 layoutId 弹出对话框并返回它，布局里的控件用 getView 取。
     */
    public AlertDialog initDialog(int layoutId) {
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mDialog = new AlertDialog(mContext, R.style.normal_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
        mDialog.show();
        return mDialog;
    }

    /**
     * initDialog(layoutId) 弹出的布局里的控件
     */
    public View getView(int id) {
        return mView.findViewById(id);
    }

    /**
     * 不带标题的提示框（取消 / 确定）
     */
    public AlertDialog initDialog(String msg) {
        return show(mContext, null, msg, true);
    }

    public void showDialog(Context context, String msg) {
        show(context, null, msg, true);
    }

    public void showDialog(Context context, String title, String msg) {
        show(context, title, msg, true);
    }

    /**
     * showCancel 为 false 时只有“确定”一个按钮，用来给用户看一段说明。
     */
    public void showDialog(Context context, String msg, boolean showCancel) {
        show(context, null, msg, showCancel);
    }

    /**
     * 钢琴没有连接：确定后去连接钢琴的页面。
     */
    public void showConnectDialog(final Context context) {
        mCallback = new Callback() {
            @Override
            public void confim() {
                context.startActivity(new Intent(context, BleConnectActivity.class));
            }
        };
        show(context, null, "钢琴未连接，是否去连接钢琴？", true);
    }

    private AlertDialog show(Context context, String title, String msg, boolean showCancel) {
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(context, 280));

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(pad, pad, pad, 0);
            root.addView(tvTitle);
        }
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMsg.setTextColor(Color.parseColor("#666666"));
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setPadding(pad, pad, pad, pad);
        root.addView(tvMsg);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        final AlertDialog dialog = new AlertDialog(context, R.style.normal_dialog);
        if (showCancel) {
            TextView btnCancel = button(context, "取消", "#999999");
            buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View split = new View(context);
            split.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mCallback instanceof CancleCallback) {
                        ((CancleCallback) mCallback).cancle();
                    }
                }
            });
        }
        TextView btnSure = button(context, "确定", "#6374F3");
        buttons.addView(btnSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mCallback != null) {
                    mCallback.confim();
                }
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
        mDialog = dialog;
        return dialog;
    }

    private static TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
