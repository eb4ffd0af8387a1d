/*
 * Shows the activity_publish_video layout, with no behavior of its own beyond BaseActivity's.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

/**
 * 发布视频页
 **/
public class PublishVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
    }
}
