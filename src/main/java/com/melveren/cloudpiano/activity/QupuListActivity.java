/*
 * Shows one music library: a header with its name, author, piece count and cover (sharp in an
 * image view, blurred as the background), above a recycler list of its scores. onCreate builds the
 * header and adapter in initView, then getData requests the detail by the "id" extra. OnSuccess
 * fills qupuList and the header and then starts getPic to download the cover. The screen also
 * closes whenever a ListEvent of music items reaches onEvent.
 */
package com.melveren.cloudpiano.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.QupuListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetMusiclibraryDetailBean;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.bus.ListEvent;
import com.melveren.cloudpiano.entity.MusicListInfo;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class QupuListActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;


    /**
     * This same instance is handed to the adapter, so OnSuccess updates the list through addAll
     * plus notifyDataSetChanged; replacing the reference would leave the adapter showing the old
     * list.
     */
    private List<MusicListInfo> qupuList = new ArrayList<>();//列表数据
    private QupuListAdapter adapter;

    private TextView tv_name;
    private TextView tv_author;
    private TextView tv_count;
    private ImageView iv_piano_class;
    private RelativeLayout rl_play_pianoclass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_float_top);
        ButterKnife.bind(this);
        initView();
        showProgressDialog();
        getData();
    }

    private void initView() {
        // Inflated with no parent; it is attached through addHeaderView after the adapter is set.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_musiclist_head, null);
        rl_play_pianoclass = (RelativeLayout) headView.findViewById(R.id.rl_play_pianoclass);
        View v_fg = headView.findViewById(R.id.v_fg);
        // Gives the header's v_fg view the ff22 colour resource as its background.
        v_fg.setBackgroundResource(R.color.ff22);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_author = (TextView) headView.findViewById(R.id.tv_author);
        tv_count = (TextView) headView.findViewById(R.id.tv_count);
        iv_piano_class = (ImageView) headView.findViewById(R.id.iv_piano_class);


        toolbarTitle.setText(R.string.music_detail);//曲谱详情
        adapter = new QupuListAdapter(mContext, qupuList, R.layout.item_music_list);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
        recyclelist.addHeaderView(headView);

    }

    private void getPic(String iv_url) {
        // The body is read inside onResponse, which Retrofit on Android runs on the main thread,
        // so the image views can be set here directly.
        RetrofitUtils.getInstance().downloadFile(iv_url).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    Bitmap bitmap;
                    try {
                        // Decoding finishes before the finally block closes the body, and the body
                        // is closed even if decoding throws.
                        bitmap = BitmapFactory.decodeStream(body.byteStream());
                    } finally {
                        body.close();
                    }
                    iv_piano_class.setImageBitmap(bitmap);

                    // The same bitmap is shown unchanged in iv_piano_class and, after blurBitmap,
                    // as the header background.
                    rl_play_pianoclass.setBackground(
                            new BitmapDrawable(getResources(), BitmapSave.blurBitmap(mContext, bitmap)));

                }
            }

            // On a failed download the header simply keeps its default look.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 监听列表后关闭
     */
    public void onEvent(ListEvent<MusicListBean> event) {
        // EventBus matches on the event class, so a ListEvent of any element type closes this
        // screen, including the one QupuDetailActivity posts from its finish button.
        finish();
    }

    /**
     * 获取数据
     */
    private void getData() {
        //判断网络
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (qupuList == null || qupuList.size() == 0) {
                // The retry overlay appears only when no scores are held yet.
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }

        String musiclibraryId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(musiclibraryId)) {
            ToastUtil.showToast(mContext, "获取曲谱失败");
            stopProgressDialog();
            return;
        }
        RetrofitUtils.getInstance().getMusiclibraryDetail(application.userId, musiclibraryId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        flContener.setVisibility(View.GONE);//隐藏重试页面
        if (data instanceof GsonGetMusiclibraryDetailBean) {//获取曲谱详情
            GsonGetMusiclibraryDetailBean.ResultDataBean resultDataBean = ((GsonGetMusiclibraryDetailBean) data).getResultData();
            // Appends the returned music list to what is already held rather than replacing it.
            qupuList.addAll(resultDataBean.getMusicList());
            adapter.notifyDataSetChanged();

            GsonGetMusiclibraryDetailBean.ResultDataBean.EduMusiclibraryBean eduMusiclibrary = resultDataBean.getEduMusiclibrary();
            // Concatenating with "" turns any value into text; a null name or author is displayed
            // as "null".
            tv_name.setText("" + eduMusiclibrary.getName());
            tv_author.setText("" + eduMusiclibrary.getAuthor());
            // Appends the counting suffix, so an amout of 12 shows "12首".
            tv_count.setText(eduMusiclibrary.getAmout() + "首");
            // The cover download starts only after the text fields are filled, and it completes
            // later through getPic's callback.
            getPic(eduMusiclibrary.getCover());
        }
    }


    @Override
    public void OnFailed(int result, String error) {
        super.OnFailed(result, error);

        // Same rule as the offline branch of getData: show retry only while the list is empty.
        if (qupuList == null || qupuList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);//显示重试页面
        }
    }


    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        getData();//获取曲谱列表
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        finish();
    }


}
