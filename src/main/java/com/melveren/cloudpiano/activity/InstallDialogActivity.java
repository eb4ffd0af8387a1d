/*
 * Shows an install prompt for an update: the description and version number come from intent
 * extras, and the confirm button installs the APK file at the path given in "file". Cancel just
 * closes the dialog. The back key asks first, and on confirmation also broadcasts
 * action.finish.ysyh before closing.
 */
package com.melveren.cloudpiano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.DownLoadUtils;
import com.melveren.cloudpiano.utils.UmengUtils;

import java.io.File;

public class InstallDialogActivity extends Activity implements View.OnClickListener {

    private String file;
    private String cotent;
    private String versionNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install);
        file = getIntent().getStringExtra("file");
        cotent = getIntent().getStringExtra("cotent");
        versionNum = getIntent().getStringExtra("versionNum");
        initUi();
    }
    @Override
    protected void onResume() {
        // Resume and pause are forwarded in matching pairs to the same utility.
        super.onResume();
        UmengUtils.onResumeToActivity(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(this);
    }
    private void initUi() {
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        TextView btnSure = (TextView) findViewById(R.id.btn_sure);
        TextView tvDsc = (TextView) findViewById(R.id.tv_dsc);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // The layout's own description text stays when the content extra is null or empty.
        if (cotent != null && !"".equals(cotent)) {
            tvDsc.setText(cotent);
        }
        tvVersion.setText(getString(R.string.versions_num) + versionNum);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                // A missing or empty path skips installation, but the dialog closes either way.
                if (file != null && !"".equals(file)) {
                    DownLoadUtils.installApk(this, new File(file));
                }
                finish();
                break;
        }
    }

    /**
     * Back does not close the dialog directly; it shows a confirmation. Only the confirm callback
     * broadcasts action.finish.ysyh to any receivers listening for it and then finishes.
     */
    @Override
    public void onBackPressed() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.initDialog("是否退出");
        dialog.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                sendBroadcast(new Intent("action.finish.ysyh"));
                finish();
            }
        });
    }
}
