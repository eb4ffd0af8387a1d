/*
 * Shows the music-class home screen: a WrapRecyclerView whose header (the fragment_music_class
 * layout) holds showcase tiles, practice figures and entry buttons, and whose rows are open
 * classes drawn by PublicClassAdapter. On every onResume with network, getData posts a music-class
 * request. OnSuccess then branches on the runtime type of the parsed bean to refill the rows, the
 * header figures, the two showcase tiles and the bind-button text. The fields lock, grantList and
 * isbind are written in OnSuccess and read later in onClick to decide which screen opens and with
 * which extras. Two onEvent handlers react to event-bus messages: one clears the teacher flag, the
 * other builds a help dialog.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.HtmlActivity;
import com.melveren.cloudpiano.activity.MasterListActivity;
import com.melveren.cloudpiano.activity.PlayPianoClassActivity;
import com.melveren.cloudpiano.activity.PublicClassActivity;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.adapter.PublicClassAdapter;
import com.melveren.cloudpiano.bean.GrantListBean;
import com.melveren.cloudpiano.bean.GsonOpenClassBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonYSKTBean;
import com.melveren.cloudpiano.bean.MusicMasterClass;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.musicroom.activity.PracticeRecordActivity;
import com.melveren.cloudpiano.musicroom.activity.PracticeroomActivity;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.dialog.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class MusicClassFragment extends BaseFragment {

    /**
     * Gets the banner drawable id appended on every onCreateView call, so it grows by one entry
     * each time the view is recreated.
     */
    private List images = new ArrayList();
    private WrapRecyclerView rootView;
    private ImageView iv_stu1, iv_stu2, iv_stubg1, iv_stubg2, iv_stu3;
    private String TAG = getClass().getSimpleName();
    /**
     * Shared with the adapter at construction. The GsonOpenClassBean branch refills it in place,
     * while the GsonYSKTBean branch replaces it with the server's list and hands that to the
     * adapter through bindData.
     */
    private List<OpenClassBean> openClassList = new ArrayList<>(4);
    private PublicClassAdapter adapter;
    private View headView;
    private List<GrantListBean> grantList;
    private CircleImageView iv_head1, iv_head2;
    private TextView tv_child1, tv_child2;
    private TextView tv_msg1, tv_msg2;
    private TextView btn_bind_piano;
    private TextView ljxx, brlq, bzlq;
    private View rl_men_stu;
    /**
     * The value "1" makes the header show the iv_stubg1/iv_stubg2 overlays and makes onClick
     * ignore taps on the first two showcase tiles. Any other value, null included, leaves them
     * open.
     */
    private String lock;
    private List<MusicMasterClass> masterClasses;
    /**
     * The value "1" selects the has_bind label. The raw value is forwarded unchanged to
     * BindPianoAcitivity.
     */
    private String isbind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Both views are inflated only once per fragment instance and reused when the view is
        // recreated. initView still runs on every call, re-binding listeners and the adapter.
        if (rootView == null) {
            rootView = (WrapRecyclerView) inflater.inflate(R.layout.recycle_list, container, false);
            // Inflated without a parent because it is attached to the list later as a header view
            // rather than into the container.
            headView = inflater.inflate(R.layout.fragment_music_class, null);
        }
        initView(headView);
        images.add(R.mipmap.banner_pianoclass);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so returning from the bind or login screens refreshes the
        // header figures and the bind label.
        if (netHelper.isNetWorkAvailable()) getData();
    }

    /**
     * Looks up the header widgets and routes every tappable one to this fragment's onClick switch.
     * It then attaches the adapter and header and sizes the tiles from the screen width.
     */
    private void initView(View headView) {
        iv_stu1 = (ImageView) headView.findViewById(R.id.iv_stu1);
        iv_stu2 = (ImageView) headView.findViewById(R.id.iv_stu2);
        iv_stubg1 = (ImageView) headView.findViewById(R.id.iv_stubg1);
        iv_stubg2 = (ImageView) headView.findViewById(R.id.iv_stubg2);
        iv_stu3 = (ImageView) headView.findViewById(R.id.iv_stu3);
        ljxx = (TextView) headView.findViewById(R.id.ljxx);
        brlq = (TextView) headView.findViewById(R.id.brlq);
        bzlq = (TextView) headView.findViewById(R.id.bzlq);

        iv_head1 = (CircleImageView) headView.findViewById(R.id.iv_head1);
        iv_head2 = (CircleImageView) headView.findViewById(R.id.iv_head2);
        tv_child1 = (TextView) headView.findViewById(R.id.tv_child1);
        tv_child2 = (TextView) headView.findViewById(R.id.tv_child2);
        tv_msg1 = (TextView) headView.findViewById(R.id.tv_msg1);
        tv_msg2 = (TextView) headView.findViewById(R.id.tv_msg2);
        rl_men_stu = headView.findViewById(R.id.rl_men_stu);


        iv_stu1.setOnClickListener(this);
        iv_stu2.setOnClickListener(this);
        iv_stu3.setOnClickListener(this);
        rl_men_stu.setOnClickListener(this);
        headView.findViewById(R.id.ll_public).setOnClickListener(this);
        headView.findViewById(R.id.ll_dashi).setOnClickListener(this);
        btn_bind_piano = (TextView) headView.findViewById(R.id.btn_bind_piano);
        btn_bind_piano.setOnClickListener(this);
        headView.findViewById(R.id.rl_play_time).setOnClickListener(this);
        headView.findViewById(R.id.rl_practice_room).setOnClickListener(this);

        rootView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PublicClassAdapter(context, openClassList, R.layout.item_public_class);
        rootView.setAdapter(adapter);
        rootView.addHeaderView(headView);

        int screenWidth = ScreenUtil.getScreenWidth(context);
//        空出多少距离
        float y = 5.0f;
        // Example: on a 1080 px screen where 5 dp converts to 15 px, iwith = (1080 - 15) / 2 = 532
        // and iheight = 532 * 100 / 178 = 298, using integer division, giving two tiles side by
        // side at a 178:100 ratio.
        int iwith = (screenWidth - ScreenUtil.dip2px(context, y)) / 2;
        int iheight = iwith * 100 / 178;
        ScreenUtil.setWH(iv_stu1, iwith, iheight);
        ScreenUtil.setWH(iv_stu2, iwith, iheight);
        ScreenUtil.setWH(iv_stubg1, iwith, iheight);
        ScreenUtil.setWH(iv_stubg2, iwith, iheight);
        ScreenUtil.setWH(iv_stu3, iwith, iheight);
        // The banner spans the full width at a 360:139 ratio. For example, 1080 * 139 / 360 = 417
        // px tall.
        ScreenUtil.setWH(rl_men_stu, screenWidth, screenWidth * 139 / 360);
    }

    /**
     * Only the OUT_CLASS message is handled; every other BusEvent is ignored.
     */
    @Override
    public void onEvent(BusEvent busEvent) {
        if (EventConstat.OUT_CLASS.equals(busEvent.getMsg())) application.setHasTeacher(false);
    }

    /**
     * Only the exact string "bind" builds the dialog. Its confirm button opens the help page under
     * NetConstant.ip in HtmlActivity, and both buttons dismiss it.
     */
    public void onEvent(String msg) {
        if ("bind".equals(msg)) {
            DialogUtils dialogUtils = new DialogUtils(context);
            // Declared final so the anonymous listeners below can dismiss this same dialog.
            final AlertDialog alertDialog = dialogUtils.initDialog(R.layout.dialog_text);
            dialogUtils.getView(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HtmlActivity.class);
                    intent.putExtra("remarks", com.melveren.cloudpiano.net.NetConstant.ip + "/yp-web/help/index.html");
                    intent.putExtra("title", "产品使用说明");
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });
            dialogUtils.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Re-obtains the application singleton if it is missing. If there is no callback policy, it
     * returns without any request or error. Otherwise it posts the user id with "1", and the reply
     * comes back through the callback built for this fragment.
     */
    public void getData() {
        if (application == null) {
            application = MyApplication.newInstance();
        }
        if (mcallpolicy == null) {
            return;
        }
        RetrofitUtils.getInstance().postMusicClass(application.getUid(), "1").enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        if (object instanceof GsonOpenClassBean) {
            GsonOpenClassBean gsonOpenClassBean = (GsonOpenClassBean) object;
            GsonOpenClassBean.ResultDataBean resultDataBean = gsonOpenClassBean.getResultData();
            // Clear followed by addAll keeps the list object the adapter currently holds, so
            // notifyDataSetChanged sees the new rows.
            openClassList.clear();
            openClassList.addAll(resultDataBean.getList());
            adapter.notifyDataSetChanged();

        } else if (object instanceof GsonYSKTBean) {
            GsonYSKTBean gsonYSKTBean = (GsonYSKTBean) object;
            GsonYSKTBean.ResultDataBean resultDataBean = gsonYSKTBean.getResultData();
            lock = resultDataBean.getGrantLock();
            // Any lock value other than "1", null included, hides the overlays.
            if (!"1".equals(lock)) {
                iv_stubg1.setVisibility(View.INVISIBLE);
                iv_stubg2.setVisibility(View.INVISIBLE);
            } else {
                iv_stubg1.setVisibility(View.VISIBLE);
                iv_stubg2.setVisibility(View.VISIBLE);
            }
            // The server values are integer strings; Integer.valueOf throws on null or non-numeric
            // text. Example: learnTime "135" / 60 = 2.25, shown as "2.3". String.format uses the
            // default locale, so the decimal separator can differ.
            ljxx.setText(String.format("%.1f", Integer.valueOf(resultDataBean.getLearnTime()) / 60f));
            // Dividing by 1.0f only turns the int into a float for "%.0f", so "42" is shown as
            // "42".
            brlq.setText(String.format("%.0f", Integer.valueOf(resultDataBean.getCurrentTime()) / 1.0f));
            bzlq.setText(String.format("%.1f", Integer.valueOf(resultDataBean.getWeekTime()) / 60f));

            // Keeps these lists for setDashi and for the later click handling in onClick.
            masterClasses = resultDataBean.getClassList();
            openClassList = resultDataBean.getOpenClassList();
            grantList = resultDataBean.getGrantList();
            setDashi();
            adapter.bindData(openClassList);
            isbind = resultDataBean.getIsBind();
            // The label strings are parsed as HTML so their markup is rendered in the button.
            if ("1".equals(isbind))
                btn_bind_piano.setText(Html.fromHtml(getString(R.string.has_bind)));
            else
                btn_bind_piano.setText(Html.fromHtml(getString(R.string.no_bind)));
        } else if (object instanceof GsonSimpleBean) {
            // A simple-bean reply is treated as a successful piano bind, and MAIN_UI_PIANO_ED is
            // posted so other subscribers can update.
            ToastUtil.showToast(context, "绑定成功");
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
    }

    /**
     * Fills at most two showcase tiles from the first two grantList entries. A tile with no
     * matching entry keeps whatever it showed before, and a null or empty list changes nothing.
     */
    private void setDashi() {
        if (grantList != null && grantList.size() > 0) {
            GrantListBean grantListBean = grantList.get(0);
            ImageLoader.getInstance().displayImage(grantListBean.getVideoCover(), iv_stu1, ImageLoadoptions.getfangOptions());
            ImageLoader.getInstance().displayImage(grantListBean.getHeadpic(), iv_head1, ImageLoadoptions.getfangOptions());
            tv_child1.setText(grantListBean.getNiceng());
            tv_msg1.setText(grantListBean.getTitle());
        }
        if (grantList != null && grantList.size() > 1) {
            GrantListBean bean = grantList.get(1);
            ImageLoader.getInstance().displayImage(bean.getVideoCover(), iv_stu2, ImageLoadoptions.getfangOptions());
            ImageLoader.getInstance().displayImage(bean.getHeadpic(), iv_head2, ImageLoadoptions.getfangOptions());
            tv_child2.setText(bean.getNiceng());
            tv_msg2.setText(bean.getTitle());
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle per tap, so extras from an earlier tap never carry over.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_stu1:
                // Opens the work only when a first entry exists and the tiles are not locked;
                // otherwise the tap does nothing.
                if (grantList != null && grantList.size() > 0 && !("1".equals(lock))) {
                    bundle.putString("workId", grantList.get(0).getId());
                    openActivity(WoksDetailsActivity.class, bundle);
                }
                break;
            case R.id.iv_stu2:
                if (grantList != null && grantList.size() > 1 && !("1".equals(lock))) {
                    bundle.putString("workId", grantList.get(1).getId());
                    openActivity(WoksDetailsActivity.class, bundle);
                }
                break;
            case R.id.iv_stu3:
                ToastUtil.showToast(context, "敬请期待！");
                break;
            case R.id.ll_dashi:
                // lock can still be null if no response has arrived yet, and it is passed as is.
                bundle.putString("lock", lock);
                openActivity(MasterListActivity.class, bundle);
                break;
            case R.id.ll_public:
                bundle.putString("tag", "1");
                openActivity(PublicClassActivity.class, bundle);
                break;
            case R.id.btn_bind_piano:
                // Without a stored uid the login screen opens instead of the bind screen.
                if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
                    openActivity(CodeLoginActivity.class);
                } else {
                    bundle.putString("isbind", isbind);
                    openActivity(BindPianoAcitivity.class, bundle);
                }
                break;
            case R.id.rl_play_time:
                if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
                    openActivity(CodeLoginActivity.class);
                } else {
                    // The static flag is set before the activity starts so that the new screen can
                    // read it.
                    PracticeRecordActivity.isfrompersonalCenter = true;
                    openActivity(PracticeRecordActivity.class);
                }
                break;
            case R.id.rl_practice_room:
                openActivity(PracticeroomActivity.class);
                break;
            case R.id.rl_men_stu:
                Intent intent = new Intent(context, PlayPianoClassActivity.class);
                // Always opens class id "99", started directly through context rather than
                // openActivity.
                intent.putExtra("classId", "99");
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
