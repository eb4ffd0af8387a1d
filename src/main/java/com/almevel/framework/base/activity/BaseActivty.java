/*
 * Base screen whose onCreate runs a fixed sequence: inflate the layout, register with EventBus and
 * the activity stack, then call the parseIntent, initTitle, initView and initData hooks. An
 * optional loading overlay is placed in its own window over the content. isNetRequestOk then
 * either removes it or switches it to an error page. onDestroy undoes the registrations and
 * removes any overlay.
 */
package com.almevel.framework.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;

import com.almevel.framework.annotation.ShowLoadingView;
import com.almevel.framework.base.BaseEvent;
import com.almevel.framework.base.BaseResult;
import com.almevel.framework.utils.ScreenUtils;
import com.almevel.framework.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

public abstract class BaseActivty extends AppCompatActivity{

	public static final String PARAMS_BUNDLE = "PARAMS_BUNDLE";
	private LoadingView mLoadingView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayOutId());
		EventBus.getDefault().register(this);
		ActivityManager.getInstance().addActivity(this);
		parseIntent();
		initTitle();
		initView();
		initData();
		try {
			// Show the loading overlay when the subclass marks initData with @ShowLoadingView
			Method method = getClass().getDeclaredMethod("initData");
			method.setAccessible(true);
			ShowLoadingView myAnnotation = method.getAnnotation(ShowLoadingView.class);
			if (myAnnotation != null){
				addLodingView();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public void addLodingView (){
		WindowManager wm = this.getWindowManager();

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The overlay is the screen height less the status bar and 55dp. With bottom gravity, that
		// leaves a strip at the top uncovered.
		params.height = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this) - dp2Px(55);
		// These flags let the overlay take no focus and let touches outside its bounds reach the
		// windows below.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.BOTTOM;
		params.format = PixelFormat.RGBA_8888;
		mLoadingView = new LoadingView(this);
		wm.addView(mLoadingView, params);

	}

	public int dp2Px(int value){
		float density = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 55dp at density 2.0 gives 110.5, which truncates to 110.
		return (int)(value*density + 0.5f);
	}


	public boolean isNetRequestOk (BaseResult baseResult){
		// A reply code of "0" counts as success and removes the overlay. Any other code turns the
		// overlay into the error page and leaves it in place.
		if ("0".equals(baseResult.replyCode)) {
			remove();
			return true;
		}else {
			erroPage();

		}
		return false;
	}

	public void erroPage (){
		if (mLoadingView != null){
			mLoadingView.erroPage();
		}
	}

	public void remove (){
		// Clearing the field after removal means later calls, including the one in onDestroy, do
		// nothing.
		if (mLoadingView != null){
			WindowManager wm = this.getWindowManager();

			wm.removeView(mLoadingView);
			mLoadingView.recycle();
			mLoadingView = null;
		}
	}

	public void startActivity(Context mContext,Class<? extends Activity> CurrentClass,
			Bundle bundle, boolean sign)
	{
		Intent intent = new Intent(mContext, CurrentClass);
		// The bundle is attached under PARAMS_BUNDLE only when sign is true and the bundle exists.
		if (sign && bundle != null) {
			intent.putExtra(PARAMS_BUNDLE, bundle);
		}
		mContext.startActivity(intent);

	}


	protected abstract void parseIntent () ;

	protected abstract void initTitle () ;

	protected abstract void initView () ;

	protected abstract void initData () ;
	public abstract int getLayOutId();

	public abstract void onEventMainThread(BaseEvent baseEvent);


	@Override
	protected void onDestroy() {
		// The overlay is detached before the activity is torn down, because it was added directly
		// to the window manager.
		remove();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		ActivityManager.getInstance().removeActivity(this);
	}
}
