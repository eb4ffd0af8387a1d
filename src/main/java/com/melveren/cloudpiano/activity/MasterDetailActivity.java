/*
 * Shows a detail screen: a list of user dynamics under a header that carries a topic name, brief
 * text and cover image, all loaded from the server for the id passed in the launching intent.
 * onCreate binds views and builds the list with its header, then shows a progress dialog and calls
 * getData. The getData callback fills the header through setTextView and hands the parsed list to
 * the adapter. The container flContener is shown when a load fails, or when no network is present,
 * while no items are held; its btn_send button calls getData again. The class also holds two
 * bitmap helpers, one deriving a shifted vibrant color and one producing a downscaled RenderScript
 * blur.
 */
package com.melveren.cloudpiano.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MasterDetailAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.UserDynamic;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MasterDetailActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Id extra from the launching intent; it is the only argument of the detail request.
     */
    private String id;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    private String TAG = this.getClass().getSimpleName();
    private RelativeLayout rl_play_pianoclass;
    private ListView lv_Pianoclass;
    /**
     * Last list parsed from a successful response; initView starts it empty and it is replaced
     * only when a response carries a userDynamicList array.
     */
    private List<UserDynamic> userDynamicList;
    private MasterDetailAdapter adapter;
    private TextView tv_title;
    private View rl_top;
    private ImageView iv_piano_class;
    private Gson gson = new Gson();
    private TextView tv_teacher_msg;
    /**
     * Y coordinate of the most recent ACTION_DOWN seen by onTouch.
     */
    float lastY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_piano_class);
        // Binding must follow setContentView so that fl_contener exists in the layout; initView
        // must run before getData, because getData's offline branch and both callbacks use views
        // set up there.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initView();
        showProgressDialog();
        getData();
    }

    /**
     * 展示页面布局
     */
    public void initView() {
        // The header is inflated without a parent, so its children are looked up on headView
        // rather than on the activity.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_masterdetail_head, null);
        rl_play_pianoclass = (RelativeLayout) headView.findViewById(R.id.rl_play_pianoclass);
        iv_piano_class = (ImageView) headView.findViewById(R.id.iv_piano_class);
        tv_teacher_msg = (TextView) headView.findViewById(R.id.tv_teacher_msg);
        findViewById(R.id.ll_back).setOnClickListener(this);
        rl_top = findViewById(R.id.rl_top);
        tv_title = (TextView) findViewById(R.id.toolbar_title);
        lv_Pianoclass = (ListView) findViewById(R.id.lv_pianoclass);
        adapter = new MasterDetailAdapter(mContext);
        lv_Pianoclass.setAdapter(adapter);
        // The header scrolls with the items; setTextView later fills its image and brief text.
        lv_Pianoclass.addHeaderView(headView);
        userDynamicList = new ArrayList<>();
        // The list stays hidden until the request returns; both callbacks make it visible.
        lv_Pianoclass.setVisibility(View.GONE);
    }

    /**
     * 设置标题文字
     *
     * @param strId
     */
    private void setTopBar(int strId) {
        tv_title.setText(strId);
    }

    @Override
    public void onClick(View v) {
        // Each click routed here ends the activity after BaseActivity's handling; in this class
        // only ll_back is registered with this listener.
        super.onClick(v);
        finish();
    }

    /**
     * 下载列表数据
     */
    public void getData() {
        // When offline, no request is made and the dialog is closed. The error container appears
        // only if nothing was loaded before, so an earlier list stays on screen.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (userDynamicList == null || userDynamicList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        RetrofitUtils.getInstance().postMasterDetail(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The list is shown and the error container hidden for any HTTP response,
                // including non-200 codes, before the body is read.
                lv_Pianoclass.setVisibility(View.VISIBLE);
                flContener.setVisibility(View.GONE);
                stopProgressDialog();
                if (response.code() == 200) {
                    try {
                        String result = response.body().string();
                        Log.e(TAG, "result" + result);
                        JSONObject obj = new JSONObject(result);
                        String replyCode = obj.optString("replyCode");
                        String replyMsg = obj.optString("replyMsg");
                        JSONObject objResult = obj.optJSONObject("resultData");
                        // A replyCode of "0" means success; any other code toasts replyMsg and
                        // leaves the adapter untouched.
                        if ("0".equals(replyCode)) {
                            if (objResult != null) {
                                JSONArray jsonArray = objResult.optJSONArray("userDynamicList");
                                JSONObject worksTopic = objResult.optJSONObject("worksTopic");
                                // A missing array keeps the previously held list instead of
                                // clearing it.
                                if (jsonArray != null) {
                                    userDynamicList = gson.fromJson(jsonArray.toString(),
                                            new TypeToken<ArrayList<UserDynamic>>() {
                                            }.getType());
                                }
                                setTextView(worksTopic);
                            }
                            // The adapter also gets the list when resultData is absent; in that
                            // case it receives whatever list was held before.
                            adapter.setList(userDynamicList);
                        } else {
                            ToastUtil.showToast(mContext, replyMsg);
                        }
                    } catch (Exception e) {
                        // Parse errors and a missing body end up here and are only printed; the
                        // screen keeps what it already shows.
                        e.printStackTrace();
                    }

                } else {
                    Log.e(TAG, response.code() + "/" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the list becomes visible, and the error container appears
                // only when no items are held.
                lv_Pianoclass.setVisibility(View.VISIBLE);
                stopProgressDialog();
                if (userDynamicList == null || userDynamicList.size() == 0) {
                    flContener.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置头部文字
     * @param obj
     */
    private void setTextView(JSONObject obj) {
        // A null topic leaves the header and the title text as they were.
        if (obj == null)
            return;
        String name = obj.optString("name");
        String brief = obj.optString("brief");
        obj.optString("recommendCover");
        String cover = obj.optString("cover");
        // The title bar shows the topic name. optString yields "" for missing keys, so a missing
        // name blanks the title.
        tv_title.setText("" + name);
        tv_teacher_msg.setText("" + brief);
        // The cover URL is loaded with display options built from the R.string.master text.
        ImageLoader.getInstance().displayImage(cover, iv_piano_class, ImageLoadoptions.getOptions(getString(R.string.master)));
    }

    /**
     * Quantizes the bitmap to at most 24 colors and returns 0 when no vibrant swatch is found.
     * Otherwise it shifts the swatch's saturation and value by 0.1 in opposite directions and
     * converts the result back to a color int.
     */
    private int colorFromBitmap(Bitmap bitmap) {
        Palette palette = Palette.generate(bitmap, 24);
        if (palette == null || palette.getVibrantSwatch() == null) {
            return 0;
        }
        int vibrantColor = palette.getVibrantSwatch().getRgb();
        float[] hsv = new float[3];
        Color.colorToHSV(vibrantColor, hsv);
        // The test compares the signed packed ARGB int against the constant, not a hue or a
        // brightness. Above it, saturation rises and value falls; otherwise the reverse.
        if (vibrantColor > -3500000) {
            hsv[1] = hsv[1] + 0.1f;
            hsv[2] = hsv[2] - 0.1f;
        } else {

            hsv[2] = hsv[2] + 0.1f;
            hsv[1] = hsv[1] - 0.1f;
        }
        int color = Color.HSVToColor(hsv);
        Log.e("color", vibrantColor + "colorFromBitmap: " + color);
        return color;
    }

    /**
     * Scales the input to 40% per side before blurring (1000x600 becomes 400x240), so the blur
     * touches fewer pixels. The scaled copy, not the caller's bitmap, is the blur input.
     * ScriptIntrinsicBlur accepts radii only up to 25.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Context context, Bitmap sentBitmap, float radius) {
        sentBitmap = Bitmap.createScaledBitmap(sentBitmap, Math.round(sentBitmap.getWidth() * 0.4f), Math.round(sentBitmap.getHeight() * 0.4f), false);
        // Output bitmap with the same size and config as the scaled input, so both Allocations
        // match.
        Bitmap bitmap = Bitmap.createBitmap(sentBitmap);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
        // The RenderScript objects are freed only after copyTo has written the result into bitmap,
        // which is the only object returned.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return bitmap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the down position is recorded. Returning false lets the touched view still handle
        // the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        return false;
    }

    private void setTopAlpha(float alpha) {
        rl_top.setAlpha(alpha);
    }


    /**
     * Repeats the whole detail request with the same id.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        getData();
    }
}
