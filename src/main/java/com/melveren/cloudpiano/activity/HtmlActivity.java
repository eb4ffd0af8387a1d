/*
 * Shows a web page whose URL arrives in the remarks extra, under a title taken from the title
 * extra or a fixed default. JavaScript and popup windows are enabled, links open inside the
 * WebView, and the cache is cleared before loading. When the page asks for fullscreen video, the
 * chrome client passes the video view to showCustomView. That method lays the view over the whole
 * window in a black holder and hides the status bar, and hideCustomView undoes it. Back, from
 * either the key or the toolbar, first leaves fullscreen, then steps back through page history,
 * and only then closes the activity.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

/**
 * 加载 remarks 传入的网页
 */
public class HtmlActivity extends BaseActivity {

    @BindView(R.id.wv_jianjie)
    WebView wvJianjie;
    private String remarks;
    private String title;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Callback of the fullscreen video currently shown. It is stored in showCustomView and told
     * the view is gone in hideCustomView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_content);
        ButterKnife.bind(this);
        remarks = getIntent().getStringExtra("remarks");
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "示例应用用户服务协议";
        }
        toolbarTitle.setText(title);
        wvJianjie.setVerticalScrollBarEnabled(false);
        wvJianjie.getSettings().setJavaScriptEnabled(true);
        wvJianjie.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvJianjie.getSettings().setSupportMultipleWindows(true);

        wvJianjie.setWebViewClient(new WebViewClient());    //浏览器内打开
        wvJianjie.getSettings().setUseWideViewPort(true);     //将图片调整到适合webView的大小
        wvJianjie.getSettings().setLoadWithOverviewMode(true);
        wvJianjie.clearCache(true);
        wvJianjie.setWebChromeClient(new WebChromeClient());

        wvJianjie.loadUrl(remarks);

        // This client replaces the plain one set above, so the page's fullscreen requests reach
        // showCustomView and hideCustomView.
        wvJianjie.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {//视频加载时进程loading
                // An empty full-size frame serves as the loading view while a video buffers.
                FrameLayout frameLayout = new FrameLayout(HtmlActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                //显示自定义视图时调用该方法
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {//隐藏自定义视图时调用该方法
                hideCustomView();
            }
        });
    }

    /**
     * Non-null only while a fullscreen video is on screen. Both back handlers test xCustomView to
     * decide whether to leave fullscreen first.
     */
    private FrameLayout xFullscreenContainer;
    private View xCustomView;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Black full-size container for fullscreen video. Returning true from onTouchEvent consumes
     * touches so they do not fall through to the page beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (xCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        // The decor view is cast to FrameLayout so the holder can be added on top of all activity
        // content.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        xFullscreenContainer = new FullscreenHolder(getApplicationContext());
        xFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(xFullscreenContainer, COVER_SCREEN_PARAMS);
        xCustomView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        // Nothing to undo when no fullscreen view is showing.
        if (xCustomView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(xFullscreenContainer);
        xFullscreenContainer = null;
        xCustomView = null;
        customViewCallback.onCustomViewHidden();
        wvJianjie.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so passing 0 clears it and shows the status bar, while
        // passing the flag sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 将html文本内容包装成完整的html页面
     */
    private String getHtmlData(String showContent) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + showContent + "</body></html>";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true in all three cases, so the system never handles it on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (xCustomView != null) {
                hideCustomView();
            } else if (wvJianjie.canGoBack()) {
                wvJianjie.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        if (xCustomView != null) {
            hideCustomView();
        } else if (wvJianjie.canGoBack()) {
            wvJianjie.goBack();
        } else {
            finish();
        }
    }
}
