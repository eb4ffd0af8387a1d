/*
 * Lets a user choose how to add a contact, either by keyword search or by QR scan, with a title
 * that depends on the user type.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.competition.SeachActivity;

public class SeachStudentActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_student);
        initUI();
    }

    private void initUI() {
        // Only userType "2" gets the add-student title; every other type, including null, gets
        // "添加老师".
        if (!"2".equals(application.getUserInfo().getUserType())){//不是老师
            setTopBar("添加老师");
        }else {
            setTopBar(R.string.add_student);
        }
    }

    public void openCaptureActivity(View view) {
        // A click on tv_search_student opens SeachActivity; a click on any other view opens the
        // scanner.
        if (view.getId() == R.id.tv_search_student){
            startActivity(new Intent(this,SeachActivity.class));
        }else {
            Intent intent = new Intent(this, ScanActivity.class);
            startActivity(intent);
        }

    }
}
