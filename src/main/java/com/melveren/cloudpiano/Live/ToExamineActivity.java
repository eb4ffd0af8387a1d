/*
 * Collects a user's name, ID card number and photos of both sides of the ID card, uploads each
 * photo, then submits everything in one form request. Tapping either photo area opens the image
 * selector. onActivityResult then previews the pick, fetches an upload token over Volley and
 * uploads the file. On success it stores the resulting CDN URL in frontImageUrl or backImageUrl.
 * getData sends nothing until both URLs are set and the text fields pass their checks.
 * handleHttpMessage closes the screen when the server's JSON reply carries code 0.
 */
package com.melveren.cloudpiano.Live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.utils.idcard.RegexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToExamineActivity extends ToolBarActivity {

    /**
     * Request code for a front-photo pick; onActivityResult switches on it, so it must differ from
     * REQUEST_IMAGE_BACK (0).
     */
    private static final int REQUEST_IMAGE_FRONT = 1;//调用手机本地图片
    ImageView image_1;
    EditText edit_num, name;
    LinearLayout linearLayout, linearLayout1, sign_up;
    /**
     * CDN URL of the uploaded front photo; null until the current pick's upload completes, and
     * getData checks it before sending.
     */
    private String frontImageUrl;
    /**
     * Local path of the latest front pick; the upload callback compares against it to drop results
     * from an earlier pick.
     */
    private String frontImagePath;

    /**
     * One instance, created in onCreate and shared by the uploads of both sides.
     */
    private UploadManager uploadManager;
    private String backImageUrl;
    private String backImagePath;
    ImageView image_2;
    int type;
    /**
     * Request code for a back-photo pick, routed to the REQUEST_IMAGE_BACK case.
     */
    private static final int REQUEST_IMAGE_BACK = 0;//调用手机本地图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_examine);
        // Created before any click handler is set, so it exists before onActivityResult can
        // upload.
        uploadManager = new UploadManager();
        setBackVisible(false);
        setTopBar("直播审核");
        image_1 = (ImageView) findViewById(R.id.image_1);
        edit_num = (EditText) findViewById(R.id.edit_num);
        name = (EditText) findViewById(R.id.name);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        sign_up = (LinearLayout) findViewById(R.id.sign_up);
        image_2 = (ImageView) findViewById(R.id.image_2);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;

                // The selector may return up to 5 paths, but onActivityResult uses only the first
                // entry of the list.
                Intent intent = new Intent(getApplication(), MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 5);
                // 设置选择模式
                intent.putExtra("select_count_mode", 0);

                // The request code tells onActivityResult which slot the photo is for:
                // REQUEST_IMAGE_FRONT is the front, REQUEST_IMAGE_BACK the back.
                startActivityForResult(intent, REQUEST_IMAGE_FRONT);
            }
        });
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                Intent intent = new Intent(getApplication(), MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 5);
                // 设置选择模式
                intent.putExtra("select_count_mode", 0);

                // The result returns under REQUEST_IMAGE_BACK, so the back-side case handles it.
                startActivityForResult(intent, REQUEST_IMAGE_BACK);
            }
        });

        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and submission both happen inside getData.
                getData();

            }
        });

    }

    /**
     * Runs checks in this order: name non-empty, ID non-empty, trimmed ID passes
     * RegexUtil.isRealIDCard, front URL set, back URL set. The first failing check shows a toast
     * and returns before any network call. Example: name and a valid ID are filled but the back
     * upload is still running, so backImageUrl is null and only the back-photo toast appears.
     */
    public void getData() {

        RequestParams params = new RequestParams();
        // The name is checked and sent untrimmed, while the ID number is trimmed before both the
        // format check and the request.
        if (TextUtils.isEmpty(name.getText().toString())) {
            Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edit_num.getText().toString())) {
            Toast.makeText(getApplicationContext(), "身份证号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtil.isRealIDCard(edit_num.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "身份证号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(frontImageUrl)) {
            Toast.makeText(getApplicationContext(), "请上传身份证正面照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(backImageUrl)) {
            Toast.makeText(getApplicationContext(), "请上传身份证反面照", Toast.LENGTH_SHORT).show();
            return;
        }

        params.put("name", name.getText().toString());
        params.put("cardnum", edit_num.getText().toString().trim());
        params.put("cardimg1", frontImageUrl);
        params.put("cardimg2", backImageUrl);
        // The user id comes from the user info held by MyApplication; getId is called on it
        // directly, so that info must be present here.
        params.put("userid", MyApplication.newInstance().getUserInfo().getId());

        // The reply comes back through handleHttpMessage, tagged with NetConstant.LIVEVERIFY as
        // its request code.
        netHelper.getFormRequest(NetConstant.liveVerify, params, NetConstant.LIVEVERIFY);
    }

    /**
     * Checks the reply in three layers: transport success, replyCode equal to RESULT_OK, and
     * request code LIVEVERIFY. Only then does it read the JSON "code" field. A failure at either
     * of the first two layers toasts replyMsg. A non-zero code shows nothing and keeps the screen
     * open. A missing "code" field throws, and the catch below only prints the stack trace.
     */
    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean isSuccess = bean.isSuccess();
        int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        try {
            if (isSuccess) {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.LIVEVERIFY == requestCode) {
                        JSONObject jo = bean.getJsonObject();
                        int code = jo.getInt("code");
                        if (code == 0) {
                            ToastUtil.showToast(getApplication(), "提交成功，正在审核");
                            // The form closes only after the server confirms with code 0.
                            finish();
                        }
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), replyMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each side runs the same pipeline: preview the local file, POST for an upload token, upload
     * under the file's name, and keep the CDN URL if the upload succeeds. Any failure leaves that
     * side's URL null, so getData keeps refusing to submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled pick (resultCode not RESULT_OK) leaves the previous preview, path and
            // URL unchanged.
            case REQUEST_IMAGE_FRONT:
                //从相册选择
                if (resultCode == RESULT_OK) {
                    // Only index 0 of the selector's "select_result" list is used; an empty list
                    // would throw here.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    final String url = path.get(0);
                    // frontImageUrl is cleared on each pick and set to the CDN URL only when the
                    // upload of this pick completes, so getData cannot submit before then.
                    frontImageUrl = null;
                    // The path is recorded before any network call so the completion handler can
                    // tell whether a newer pick replaced this one.
                    frontImagePath = url;
                    if (url != null) {
                        // The preview loads from the local file at once, whatever the later upload
                        // result.
                        ImageLoader.getInstance().displayImage("file://" + url, image_1, ImageLoadoptions.getfangOptions());
                    }
                    Log.e("shownext", "url token" + url);
                    // The token endpoint replies with JSON holding "message" and "token"; a
                    // missing field raises the JSONException handled below.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.getUpToken, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("show next", "upload token response received");
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String msg = jsonObject.getString("message");
                                // The upload starts only when the token reply carries this exact
                                // success message. Otherwise nothing is uploaded and frontImageUrl
                                // stays empty.
                                if ("操作成功".equals(msg)) {
                                    final String Token = jsonObject.getString("token");
                                    // The object key is the file name after the last slash. For
                                    // example, "/sdcard/DCIM/a.jpg" gives "a.jpg". A path with no
                                    // slash gives lastIndexOf -1 and so the whole string.
                                    String subUrl = url.substring(url.lastIndexOf("/") + 1);
                                    // Arguments are local file, object key, token, completion
                                    // handler and upload options; the handler receives the stored
                                    // key as s.
                                    uploadManager.put(url, subUrl, Token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String s, ResponseInfo info, JSONObject response) {
                                            String detail = s + ", " + info + ", " + response;
                                            Log.e("qiniutest", detail);
                                            // If another front photo was picked while this upload
                                            // ran, frontImagePath no longer matches. This result
                                            // is then dropped so it cannot overwrite the newer
                                            // pick's state.
                                            if (!url.equals(frontImagePath)) {
                                                return;
                                            }
                                            if (!info.isOK()) {
                                                ToastUtil.showToast(getApplicationContext(), "身份证正面照上传失败，请重新选择");
                                                return;
                                            }
                                            frontImageUrl = System.getProperty("cdn.url", "http://cdn.example") + "/" + s;
                                            Log.e("url", detail + "\nhttp://bucket.example/" + s);
                                        }
                                    }, new UploadOptions(null, "test-type", true, null, null));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed token reply leaves frontImageUrl null; the user has
                                // to pick the photo again.
                                ToastUtil.showToast(getApplicationContext(), "身份证正面照上传失败，请重新选择");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network or HTTP error on the token request ends the same way:
                            // toast shown, frontImageUrl still null.
                            ToastUtil.showToast(getApplicationContext(), "身份证正面照上传失败，请重新选择");
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            return super.getParams();
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // The token request carries only this header, since a fresh map is
                            // returned instead of the parent's.
                            Map<String, String> map = new HashMap<>();

                            map.put("Connection", "close");
                            return map;
                        }
                    };
                    // Queued on the shared Volley queue from SingleVolleyRequest; the listeners
                    // above receive the outcome.
                    SingleVolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
                }
                break;
            // Mirrors the front case, using image_2, backImagePath, backImageUrl and the back-side
            // toasts.
            case REQUEST_IMAGE_BACK:
                //从相册选择
                if (resultCode == RESULT_OK) {
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    final String url = path.get(0);
                    // backImageUrl follows the same rule as frontImageUrl: it stays empty until the
                    // upload completes, then holds the CDN URL.
                    backImageUrl = null;
                    backImagePath = url;
                    if (url != null) {
                        ImageLoader.getInstance().displayImage("file://" + url, image_2, ImageLoadoptions.getfangOptions());
                    }
                    Log.e("shownext", "url token" + url);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.getUpToken, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("show next", "upload token response received");
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String msg = jsonObject.getString("message");
                                if ("操作成功".equals(msg)) {
                                    final String Token = jsonObject.getString("token");
                                    String subUrl = url.substring(url.lastIndexOf("/") + 1);
                                    uploadManager.put(url, subUrl, Token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String s, ResponseInfo info, JSONObject response) {
                                            String detail = s + ", " + info + ", " + response;
                                            Log.e("qiniutest", detail);
                                            // Same stale check as the front side, so an older back
                                            // upload cannot replace the URL of a newer back pick.
                                            if (!url.equals(backImagePath)) {
                                                return;
                                            }
                                            if (!info.isOK()) {
                                                ToastUtil.showToast(getApplicationContext(), "身份证反面照上传失败，请重新选择");
                                                return;
                                            }
                                            // Same URL form as the front side: the CDN base, a
                                            // slash and the returned key.
                                            backImageUrl = System.getProperty("cdn.url", "http://cdn.example") + "/" + s;
                                            Log.e("url", detail + "\nhttp://bucket.example/" + s);
                                        }
                                    }, new UploadOptions(null, "test-type", true, null, null));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(getApplicationContext(), "身份证反面照上传失败，请重新选择");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.showToast(getApplicationContext(), "身份证反面照上传失败，请重新选择");
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            return super.getParams();
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();

                            map.put("Connection", "close");
                            return map;
                        }
                    };
                    SingleVolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
                }
                break;
            // Any other request code is ignored.
            default:
                break;
        }
    }
}
