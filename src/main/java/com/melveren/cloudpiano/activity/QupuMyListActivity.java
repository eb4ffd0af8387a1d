/*
 * Shows the user's sheet-music library as a list under a header with a blurred cover image.
 * onCreate binds views, builds the header and adapter, opens a progress dialog and requests the
 * library for application.userId. The reply arrives asynchronously through the base class's
 * callback in OnSuccess or OnFailed. The list shared with the adapter is refilled there. The
 * empty-state container flContener appears when the device is offline or the request fails while
 * nothing is loaded, and its btn_send button retries.
 */
package com.melveren.cloudpiano.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.melveren.cloudpiano.bean.GsonGetMyMusiclibraryDetailBean;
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

public class QupuMyListActivity extends BaseActivity {
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Owned jointly with the adapter: OnSuccess clears and refills it in place and never reassigns
     * it, so the adapter keeps seeing the same list after notifyDataSetChanged.
     */
    private List<MusicListInfo> qupuList = new ArrayList<>();
    private QupuListAdapter adapter;
    private RelativeLayout rl_play_pianoclass;
    private TextView tv_name;
    private TextView tv_author;
    private TextView tv_count;
    private ImageView iv_piano_class;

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
        // The header is inflated without a parent and attached to the list as a header view
        // further down, so its child views must be looked up here before use.
        View head = LayoutInflater.from(this).inflate(R.layout.activity_musiclist_head, null);
        rl_play_pianoclass = (RelativeLayout) head.findViewById(R.id.rl_play_pianoclass);
        View v_fg = head.findViewById(R.id.v_fg);
        v_fg.setBackgroundResource(R.color.ff22);

        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_author = (TextView) head.findViewById(R.id.tv_author);
        tv_count = (TextView) head.findViewById(R.id.tv_count);
        iv_piano_class = (ImageView) head.findViewById(R.id.iv_piano_class);
        toolbarTitle.setText(R.string.music_detail);
        adapter = new QupuListAdapter(mContext, qupuList, R.layout.item_music_list);
        adapter.setType(1);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
        recyclelist.addHeaderView(head);
        // Must run after iv_piano_class and rl_play_pianoclass are looked up above, since getPic
        // writes to both.
        getPic();
    }

    /**
     * Only the "delete_qupu" string causes a reload, so the list reflects a removal made
     * elsewhere; any other string is ignored.
     */
    public void onEvent(String name) {
        if ("delete_qupu".equals(name)) {
            getData();
        }
    }

    /**
     * Any ListEvent of this type closes the screen, whatever its contents.
     */
    public void onEvent(ListEvent<MusicListBean> event) {
        finish();
    }

    private void getPic() {
        // The bitmap is decoded once and used both as the sharp cover image and as the source for
        // the blurred header background.
        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.wodequpu);
        iv_piano_class.setImageBitmap(bp);
        Bitmap bitmap = BitmapSave.blurBitmap(mContext, bp);
        rl_play_pianoclass.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    private void getData() {
        // When offline, the dialog opened in onCreate is dismissed, and the empty state is shown
        // only if nothing was loaded earlier, so a previously filled list stays visible.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (qupuList == null || qupuList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Only enqueues the request; the list is filled later in OnSuccess, or the empty state is
        // handled in OnFailed.
        RetrofitUtils.getInstance().getMyMusiclibraryDetail(application.userId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        flContener.setVisibility(View.GONE);
        // Replies of other types only hide the empty state and leave the list untouched.
        if (data instanceof GsonGetMyMusiclibraryDetailBean) {
            qupuList.clear();
            GsonGetMyMusiclibraryDetailBean bean = (GsonGetMyMusiclibraryDetailBean) data;
            qupuList.addAll(bean.getResultData());
            adapter.notifyDataSetChanged();
            tv_name.setText(R.string.my_qupu);
            tv_author.setText("");
            // The count comes from the refilled list, so 12 returned entries display as "12首".
            tv_count.setText(qupuList.size() + "首");
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // A failure keeps any list already on screen and shows the empty state only when there is
        // nothing to show.
        if (qupuList == null || qupuList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        finish();
    }

}
