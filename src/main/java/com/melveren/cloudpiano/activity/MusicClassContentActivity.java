/*
 * Shows a course description, passed as HTML in the "remarks" extra, inside a WebView titled from
 * the "name" extra. When that name equals the course_msg string, a right-hand icon appears, and
 * clicking it opens MusicPuActivity with the "music" extra. The back view finishes the screen.
 * Both clicks arrive through onClick, because this activity registers itself as the listener.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

public class MusicClassContentActivity extends BaseActivity{
private String remarks;
private String name;
private String music;
private WebView wv_jianjie;
private TextView toolbar_title;
private ImageView iv_right;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_music_content);
	remarks=getIntent().getStringExtra("remarks");	
	name=getIntent().getStringExtra("name");
	music=getIntent().getStringExtra("music");
	findViewById(R.id.ll_back).setOnClickListener(this);
	wv_jianjie=(WebView) findViewById(R.id.wv_jianjie);
	toolbar_title=(TextView) findViewById(R.id.toolbar_title);
	iv_right=(ImageView) findViewById(R.id.iv_right);
	// A null or empty name falls back to the other_profile title, and only a non-empty name can
	// enable the score icon.
	if(name==null||"".equals(name)){	
		toolbar_title.setText(R.string.other_profile);
	}else{ 
		toolbar_title.setText(name);
	 // iv_right gets its listener only in this branch, so the iv_right case in onClick is
	 // reachable only for the course_msg title.
	 if(getString(R.string.course_msg).equals(name)){
		iv_right.setImageResource(R.mipmap.lookpu);
		iv_right.setOnClickListener(this);
	}
	}	
	wv_jianjie.setVerticalScrollBarEnabled(false);
	WebSettings webSettings = wv_jianjie.getSettings();// 设置支持js脚本
	webSettings.setJavaScriptEnabled(true);
	wv_jianjie.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	wv_jianjie.getSettings().setSupportMultipleWindows(true);
	wv_jianjie.setWebViewClient(new WebViewClient());
    wv_jianjie.setWebChromeClient(new WebChromeClient()); 
	// The charset is carried in the MIME type, and the encoding argument is left null.
	wv_jianjie.loadData(getHtmlData(remarks), "text/html; charset=UTF-8", null);
}
@Override
public void onClick(View v) {
	switch (v.getId()){
		case R.id.ll_back:
			finish();
		break;
		case R.id.iv_right:
			Intent intent=new Intent(mContext,MusicPuActivity.class);
			intent.putExtra("music", music);
			mContext.startActivity(intent);
		break;
	}
	
}
/**
 * Wraps a body fragment in a page with a device-width viewport and zooming disabled, and caps
 * images at 100% width so wide pictures shrink to fit. A null body is concatenated as the text
 * "null".
 */
private String getHtmlData(String bodyHTML) {
    String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
    String end = "</body></html>";
    return head + bodyHTML + end;
}

}
