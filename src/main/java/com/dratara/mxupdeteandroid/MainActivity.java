/*
 * Runs the app's start screen. onCreate sets the layout, checks storage permission, shows a
 * one-time consent dialog, adds AaFragment to the mxmaincontent container and enables a link to
 * the terms page. The update check in updateExp runs right away when writing storage is already
 * granted or the OS predates runtime permissions. Otherwise it runs later, from
 * onRequestPermissionsResult, once the user grants the permission. The consent dialog and the
 * terms link both open a bundled HTML asset in WabActivity. A firstStart flag in the gengxin
 * SharedPreferences file stops the dialog from returning after the user agrees.
 */
package com.dratara.mxupdeteandroid;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratara.mxupdateandroidmodule.MxUpdateManage;
import com.dratara.mxupdateandroidmodule.activity.WabActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getPermission can call updateExp synchronously, so on devices that already granted
        // storage the update check starts before the consent dialog is shown.
        getPermission();
        initxieyi();
        init();
        initUserTermsLink();

    }

    private void initUserTermsLink() {
        TextView userTermsView = findViewById(R.id.mmxuser);
        // gone in the layout, which the app's own MainActivity shares: shown here only
        userTermsView.setVisibility(View.VISIBLE);

        userTermsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goxyweb();
            }
        });



    }

    private void initxieyi() {
        // The flag defaults to true when the file or key is absent, so a fresh install sees the
        // dialog; only the positive button writes false.
        SharedPreferences sharedPreferences = getSharedPreferences("gengxin", Context.MODE_PRIVATE);
        boolean firstStart = sharedPreferences.getBoolean("firstStart", true);
        if (firstStart){
            showxiyie();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void init() {
        AaFragment fragment = new AaFragment();
        FragmentManager manager = getFragmentManager();
        // Checking for an existing fragment stops a second AaFragment being added when the
        // activity is recreated, because the framework restores the earlier one into the
        // container.
        if (manager.findFragmentById(R.id.mxmaincontent) == null) {
            manager.beginTransaction().add(R.id.mxmaincontent,fragment).commit();
        }
    }

    private void showxiyie() {

        // The message is parsed as HTML so its font spans and line breaks render. Cancelability is
        // left at the builder default, so closing the dialog by back or an outside tap does not
        // set the flag.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage(Html.fromHtml("为了给您带来更好的用户体验，某些产品功能可能需要申请一下权限<font size=\"3\" color=\"red\">（未得到您的授权，这些权限不会默认启动）</font>:<br>一.拍照权限:         拍摄照片，保证产品功能的正常使用；    <br>   二.存储权限:        用户存储图片和自选信息 ；   <br>三.定位服务：    用户帮助用户查找所有周报的信息；<br>四.拨号权限：用户方便用户之间联系；<br>您可查看完整版<br>进入即同意,用户<font size=\"3\" color=\"red\">服务条款</font>与<font size=\"3\" color=\"red\">隐私协议</font>，不同意请关闭app"))
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences mxshare = getSharedPreferences("gengxin", Context.MODE_PRIVATE);
                        boolean firstStart = mxshare.getBoolean("firstStart", true);
                        // The flag is checked again so the write is skipped if it is already
                        // false.
                        if (firstStart){
                            SharedPreferences.Editor edit = mxshare.edit();
                            edit.putBoolean("firstStart",false);
                            edit.commit();
                        }

                    }
                }).setNegativeButton("服务条款和隐私条款查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Viewing the terms closes the dialog without storing consent, so the
                        // dialog appears again on the next launch.
                        Goxyweb();
                    }
                }).create();
        dialog.show();
    }

    private void Goxyweb() {
        Intent intent = new Intent(MainActivity.this, WabActivity.class);
        intent.putExtra("url","file:///android_asset/mmxy.html");
        startActivity(intent);
    }


    private void getPermission() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {//版本判断
            // Request code 1 ties this request to the case handled in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//获取存储权限未通过，申请权限
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            }else {
                updateExp();
            }
        }else {//版本在v23以下，6.0一下不需要动态申请权限
            updateExp();
        }


    }

    //权限判断后回调方法


    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,   @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                //如果请求被拒绝，那么通常grantResults数组为空
                for (int i = 0; i < permissions.length; i++) {
                    // grantResults pairs with permissions by index. The first granted entry starts
                    // the update and breaks the loop, so one callback runs the update at most
                    // once.
                    int grantResult = grantResults[i];
                    if(grantResult == PackageManager.PERMISSION_GRANTED){
                        //同意权限申请
                        updateExp();
                        break;
                    }else {
                        //拒绝权限申请
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[i])) {
                            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},1);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    //更新
    public void updateExp() {

        // A new manager is created on each call, with the activity as its context and also as the
        // second argument to update.
        MxUpdateManage updeteManage = new MxUpdateManage(this);
        updeteManage.update("20192816833",this);

    }
}
