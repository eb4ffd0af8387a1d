/*
 * Lists either talent users or master works, chosen by the "title" argument, in a ListView. On
 * every resume it sends a Volley GET for the first page through the shared SingleVolleyRequest
 * queue. The JSON reply is parsed with fastjson into MMaster. When the reply has data and is not
 * equals() to the last applied one in old, the list and adapter are rebuilt from its data. Item
 * clicks pass the clicked MMasterData as the "data" extra of an Intent.
 */
package com.melveren.cloudpiano.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MasterAdapter;
import com.melveren.cloudpiano.entity.MMaster;
import com.melveren.cloudpiano.entity.MMasterData;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaseterFragment extends Fragment {
	private ListView lvProudction;
	/**
	 * Holds the "title" argument. It is compared with the localized talent and master strings to
	 * pick the endpoint.
	 */
	private String Type;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment expects arguments carrying "title"; getString is called on the Bundle
		// directly.
		Bundle bundle = getArguments();
		Type = bundle.getString("title");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_proudction, container,
				false);
		initUI(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again on every resume, not only on first creation.
		initData();
	}

	private void initUI(View view) {
		lvProudction = (ListView) view.findViewById(R.id.lv_proudction);
		lvProudction
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// list stays null until the first reply with data has been applied.
						if (list == null) {
							return;
						}
						if (list.size() != 0) {
							Intent intent = null;
							intent.putExtra("data", list
									.get(position));
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Rebuilt as a fresh copy of the reply's data each time a new reply is applied, never appended
	 * to.
	 */
	private List<MMasterData> list;

	/**
	 * @解析数据
	 */
	private MMaster old;
	/**
	 * A new MasterAdapter is created and set on each applied reply instead of notifying the old
	 * one.
	 */
	private MasterAdapter adapter;

	private void initData() {
		String URL = null;
		if (getResources().getString(R.string.talent).equals(Type)) {
			// Only the first page is ever requested, via the fixed pages=1 parameter.
			URL = Url.getMoreUserInfo + "&pages=" + 1;
		} else if (getResources().getString(R.string.master).equals(Type)) {
			// 大师作品
			URL = Url.getMoreMasterWork + "&pages=" + 1;
		}
		Log.e("Production", "url" + URL);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("s", response);
						MMaster mMaster = JSON.parseObject(response,
								MMaster.class);
						if (mMaster != null) {
							// First reply: applied as long as it carries data.
							if (old == null) {
								if (mMaster.getData() != null) {
									old = mMaster;
									list = new ArrayList<MMasterData>();
									for (int i = 0; i < old.getData().size(); i++) {
										list.add(old.getData().get(i));
									}
									adapter = new MasterAdapter(getActivity(),
											list);
									lvProudction.setAdapter(adapter);
								}
							} else {
								// Later replies are applied only when mMaster.equals(old) is
								// false, so an identical reply leaves the current adapter and
								// scroll state untouched.
								if (!old.equals(mMaster)) {
									if (mMaster.getData() != null) {
										old = mMaster;
										list = new ArrayList<MMasterData>();
										for (int i = 0; i < old.getData()
												.size(); i++) {
											list.add(old.getData().get(i));
										}
										adapter = new MasterAdapter(
												getActivity(), list);
										lvProudction.setAdapter(adapter);
									}
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, leaving whatever list was shown before.
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return super.getParams();
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// "Connection: close" asks the server to close the HTTP connection after this
				// response instead of keeping it alive.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Connection", "close");
				return headers;
			}
		};
		// Queued on the queue held by SingleVolleyRequest. The listeners above run when Volley
		// delivers the result.
		SingleVolleyRequest.getInstance(getActivity()).addToRequestQueue(
				stringRequest);
	}
}
