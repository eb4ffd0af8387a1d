/*
 * Wraps any layout set by resource id through ToolBarHelper, placing it under a toolbar whose
 * navigation icon calls onBackPressed and whose title shows in a separate toolbar_title TextView.
 * It also adds helpers that post and cancel notifications from one shared builder. onCreate must
 * run before the notification helpers, and setContentView(int) must run before setTopBar or
 * setBackVisible, because those calls set up the fields the helpers use.
 */
package com.melveren.cloudpiano.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;

public abstract class ToolBarActivity extends BaseActivity {

    public NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    public ToolBarHelper mToolBarHelper;
    public Toolbar toolbar;
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so mContext is already set for the notification builder.
        initService();
    }


    public void setTopBar(int resId) {
        toolbar.setTitle("");

        titleView.setText(resId);
    }

    public int setTopBar(String title) {
        toolbar.setTitle("");
        titleView.setText(title);
        return 0;
    }

    public void setBackVisible(boolean is) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(is);
    }

    /**
     * Every notification comes from the same builder, so each id shows the app icon, the app-name
     * title and empty text unless the builder is changed first.
     */
    public void openNotify(int id) {
        Notification notification = mBuilder.build();
        mNotificationManager.notify(id, notification);
    }

    private void initService() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext, "");
        mBuilder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("");

    }

    public void clearNotify(int id) {
        mNotificationManager.cancel(id);
    }

    public void clearAllNotify() {
        mNotificationManager.cancelAll();
    }


    /**
     * Wraps an empty Intent with request code 1.
     */
    public PendingIntent getDefalutIntent(int flags) {
        return PendingIntent.getActivity(this, 1, new Intent(), flags);
    }

    @Override
    public void setContentView(int layoutResId) {
        mToolBarHelper = new ToolBarHelper(this, layoutResId);


        toolbar = mToolBarHelper.getToolBar();

        // Calls the View overload, not this one, so there is no recursion; titleView is looked up
        // only after the wrapped layout is installed.
        setContentView(mToolBarHelper.getContentView());
        titleView = (TextView) findViewById(R.id.toolbar_title);

        /**
         * 设置支持ToolBar
         * */
        toolbar.setNavigationIcon(R.mipmap.top_back);

        // The toolbar's own title is hidden by the next calls; the visible title comes from
        // titleView through setTopBar.
        toolbar.setTitle(R.string.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        onCreateCustomToolBar(toolbar);
    }

    /**
     * 重载此方法,自定义toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }


}
