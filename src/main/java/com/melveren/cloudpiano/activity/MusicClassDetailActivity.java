/*
 * Shows the introduction of a class or work as HTML in a WebView. The text comes from the
 * "remarks" extra; when that is missing and a "workId" is present, it is fetched with
 * getOpenClassBrief and arrives in OnSuccess through the mcallpolicy callback. The confirm button
 * opens WoksDetailsActivity when the screen is the open-class one and a workId exists; otherwise
 * it opens PlayMidiActivity, and both receive this screen's extras.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import okhttp3.HttpUrl;

import retrofit2.Call;

public class MusicClassDetailActivity extends ToolBarActivity {
	private WebView wv_jianjie;
	private String workid;
	private String remarks;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musicdetail);
		workid = getIntent().getStringExtra("workId");
		remarks = getIntent().getStringExtra("remarks");
		name = getIntent().getStringExtra("name");
		wv_jianjie = (WebView) findViewById(R.id.wv_jianjie);
		findViewById(R.id.btn_cofim).setOnClickListener(this);
		if (name == null || "".equals(name)) {
			setTopBar(getString(R.string.other_profile));
		} else {
			setTopBar(name);
		}
		// Fetches only when there is no text but there is an id; in every other case remarks is
		// rendered directly, so a null remarks without a workId shows "null".
		if (remarks == null && workid != null) {
			getData();
		} else {
			wv_jianjie.loadData(getHtmlData(remarks), "text/html; charset=UTF-8", null);
			wv_jianjie.setVerticalScrollBarEnabled(false);
		}

	}

	private void getData() {
		// After the no-network toast the request is still enqueued, and its result arrives through
		// OnSuccess or OnFailed.
		if (!NetHelper.isNetWorkAvailable(mContext)) {
			ToastUtil.showNoNetToast(mContext);
		}
		Call<GsonSimpleBean> call = RetrofitUtils.getInstance().getOpenClassBrief(workid);
		call.enqueue(mcallpolicy.getCallbackInstance(this));

	}

	@Override
	public void OnSuccess(HttpUrl url, Object result) {
		// Results of other types are ignored; the bean's resultData string is taken as the HTML
		// body and kept in remarks.
		if (result instanceof GsonSimpleBean) {
			GsonSimpleBean results = (GsonSimpleBean) result;
			remarks = results.getResultData();
			wv_jianjie.loadData(getHtmlData(remarks), "text/html; charset=UTF-8", null);
			wv_jianjie.setVerticalScrollBarEnabled(false);
		}
	}

	@Override
	public void OnFailed(int code, String message) {
		super.OnFailed(code, message);
	}

	private String getHtmlData(String bodyHTML) {
		String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
		String end = "</body></html>";
		return head + bodyHTML + end;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The works-detail path needs both a workId and a title equal to openclass_msg; for
		// example, a title of anything else goes to PlayMidiActivity.
		if (workid != null && getString(R.string.openclass_msg).equals(name)) {
			Bundle detailBundle = getIntent().getExtras();
			// The passed-on bundle gets the openclass_allmsg title and a "needplaytime" flag of
			// "true" on top of the original extras.
			detailBundle.putString("name", getString(R.string.openclass_allmsg));
			detailBundle.putString("needplaytime", "true");
			openActivity(WoksDetailsActivity.class, detailBundle);
		} else {
			Bundle detailBundle = getIntent().getExtras();
			openActivity(PlayMidiActivity.class, detailBundle);
		}

	}

}
