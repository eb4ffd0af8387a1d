/*
 * Builds the music home screen: a pull-to-refresh list whose header shows an ad banner, three
 * master tiles, two newcomer tiles and two song-topic covers, with MIDI entries in the list body
 * and a "more" link in the footer. One network request from getData feeds every section. OnSuccess
 * splits the response, and each init method fills its views before attaching click listeners, so
 * onClick only reads list positions that existed when the tiles were filled. A floating play icon
 * animates while the piano service's sequencer is playing, rechecked 200 ms after resume or after
 * a device connection event, and tapping it opens a screen chosen by the saved play type.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassicMusicActivity;
import com.melveren.cloudpiano.activity.GusetZhiBoActivity;
import com.melveren.cloudpiano.activity.MasterDetailActivity;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.activity.PlayMusicMidiActicity;
import com.melveren.cloudpiano.activity.RecommendMusicActivity;
import com.melveren.cloudpiano.adapter.MusicHomeListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MidiBean;
import com.melveren.cloudpiano.bean.MusicClassBanner;
import com.melveren.cloudpiano.bean.MusicHomeMaster;
import com.melveren.cloudpiano.bean.MusicRoomBeanGson;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.competition.MastersActivity;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

public class MusicHomeFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = this.getClass().getSimpleName();
    private Banner banner;

    /**
     * Ad entries from the last successful response. This is null until then and is read only by
     * initBanner.
     */
    private List<MusicClassBanner> banners;
    /**
     * Starts empty and is then replaced by the server's first topic list, which may be null.
     * onClick reads positions 0 to 2 of it.
     */
    private List<MusicHomeMaster> masterList = new ArrayList<>();

    private RelativeLayout llMasterMore, llTalentMore;
    private RelativeLayout ll_music_more;
    private ImageView iv_ds1, iv_ds2, iv_ds3, iv_new1, iv_new2;
    private TextView tv_count1, tv_count2, tv_count3, tv_newcount1, tv_newcount2, tv_ds1, tv_ds2, tv_ds3, tv_new1, tv_new2, tv_music_name, tv_music_name2;
    private ImageView iv_recommend_today, iv_recommend_fashion;
    private View contentView;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.lv_music_home)
    ListView lvMusicHome;
    @BindView(R.id.swipe_musichome)
    SwipeRefreshLayout swipeMusichome;
    @BindView(R.id.iv_play_midi)
    ImageView ivPlayMidi;
    Unbinder unbinder;
    private View headView, footView;
    private MusicHomeListAdapter adapter;
    private TextView tv_music_list;
    private List<WorksSongTopicBean> songTopicList;
    /**
     * Starts empty and is then replaced by the server's second topic list. The iv_new tiles read
     * positions 0 and 1.
     */
    private List<MusicHomeMaster> tearcherList = new ArrayList<>();
    /**
     * Its size decides what a failure shows. Once a response has brought MIDI entries, a later
     * failure leaves the old content on screen instead of showing the placeholder.
     */
    private List<MidiBean> midiBeans = new ArrayList<>();
    /**
     * Built once in initUI; only the handler starts and stops it.
     */
    private AnimationDrawable frameAnim;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // The inflated view is kept across view re-creation, so UI setup and the first fetch
        // happen only on the first call. Later calls detach it from its old parent and bind again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_music_home, container, false);
            unbinder = ButterKnife.bind(this, contentView);
            initUI();
            getData();
        } else {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            unbinder = ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queues its own what=0 message, so the icon state is read 200 ms later rather
        // than at once.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Each connection status event queues the same delayed play-state check.
     */
    public void onEventMainThread(DeviceConnectStatus deviceConnectStatus) {
        handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onEvent(BusEvent event) {
        // MainActivity's title "经典" opens the classic list (type 1, classic music)
        if (EventConstat.TAB_CLASSIC.equals(event.getMsg())) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            openActivity(ClassicMusicActivity.class, bundle);
        }
    }

    /**
     * The no-arg Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroyView unbinds, ButterKnife has set this field to null. A delayed
            // message arriving then does nothing.
            if (ivPlayMidi == null) {
                return;
            }
            MyPianoService.MyBinder binder = application.getBinder();
            if (null != binder) {
                SequencerImpl sequencer = (SequencerImpl) binder.getPlaySequencer();
                // The icon shows only for a sequencer that is running, not paused and not of type
                // "move". Every other sequencer state hides the icon and stops the animation.
                if (sequencer != null && sequencer.isRunning && !sequencer.isPause && !"move".equals(sequencer.getType())) {
                    ivPlayMidi.setVisibility(View.VISIBLE);
                    frameAnim.start();
                } else {
                    ivPlayMidi.setVisibility(View.GONE);
                    frameAnim.stop();
                }
            } else {
                // With no binder the icon is hidden, but the animation is not stopped here.
                ivPlayMidi.setVisibility(View.GONE);
            }
        }
    };

    private void initUI() {
        // Four frames of 500 ms on repeat, so one full cycle of the play icon takes 2 seconds.
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play1), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play2), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play3), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play4), 500);
        frameAnim.setOneShot(false);
        ivPlayMidi.setImageDrawable(frameAnim);
        headView = LayoutInflater.from(context).inflate(R.layout.fragment_music_home_head, null);
        footView = LayoutInflater.from(context).inflate(R.layout.fragment_music_home_foot, null);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        lvMusicHome.addHeaderView(headView);
        lvMusicHome.addFooterView(footView);
        adapter = new MusicHomeListAdapter(context);
        lvMusicHome.setAdapter(adapter);
        // This footer link and the header's ll_recommend_more share one branch in onClick.
        footView.findViewById(R.id.tv_more).setOnClickListener(this);
        iv_ds1 = (ImageView) headView.findViewById(R.id.iv_ds1);
        iv_ds2 = (ImageView) headView.findViewById(R.id.iv_ds2);
        iv_ds3 = (ImageView) headView.findViewById(R.id.iv_ds3);
        iv_new1 = (ImageView) headView.findViewById(R.id.iv_new1);
        iv_new2 = (ImageView) headView.findViewById(R.id.iv_new2);
        tv_count1 = (TextView) headView.findViewById(R.id.tv_count1);
        tv_count2 = (TextView) headView.findViewById(R.id.tv_count2);
        tv_count3 = (TextView) headView.findViewById(R.id.tv_count3);
        tv_newcount1 = (TextView) headView.findViewById(R.id.tv_newcount1);
        tv_newcount2 = (TextView) headView.findViewById(R.id.tv_newcount2);
        tv_ds1 = (TextView) headView.findViewById(R.id.tv_ds1);
        tv_ds2 = (TextView) headView.findViewById(R.id.tv_ds2);
        tv_ds3 = (TextView) headView.findViewById(R.id.tv_ds3);
        tv_new1 = (TextView) headView.findViewById(R.id.tv_new1);
        tv_new2 = (TextView) headView.findViewById(R.id.tv_new2);
        tv_music_name = (TextView) headView.findViewById(R.id.tv_music_name);
        tv_music_name2 = (TextView) headView.findViewById(R.id.tv_music_name2);
        banner = (Banner) headView.findViewById(R.id.banner);
        // Pulling reruns the same request. The spinner is cleared in OnSuccess or OnFailed, or at
        // once when offline.
        swipeMusichome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        llMasterMore = (RelativeLayout) headView.findViewById(R.id.ll_master_more);
        llTalentMore = (RelativeLayout) headView.findViewById(R.id.ll_talent_more);
        ll_music_more = (RelativeLayout) headView.findViewById(R.id.ll_music_more);
        iv_recommend_today = (ImageView) headView.findViewById(R.id.iv_recommend_today);
        tv_music_list = (TextView) headView.findViewById(R.id.tv_music_list);
        iv_recommend_fashion = (ImageView) headView.findViewById(R.id.iv_recommend_fashion);

        headView.findViewById(R.id.ll_recommend_more).setOnClickListener(this);
        // The image tiles get their listeners later, in the init methods, once data for them
        // exists.
        llMasterMore.setOnClickListener(this);
        llTalentMore.setOnClickListener(this);
        ll_music_more.setOnClickListener(this);

        // Example: at a width of 1080 px, if dip2px(10) is 30, each master tile is (1080-30)/3 =
        // 350 px square. If dip2px(5) is 15, each newcomer tile is (1080-15)/2 = 532 px wide and
        // 532*15/26 = 306 px high.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int w = (screenWidth - ScreenUtil.dip2px(context, 10)) / 3;
        int w2 = (screenWidth - ScreenUtil.dip2px(context, 5)) / 2;
        ScreenUtil.setWH(iv_ds1, w, w);
        ScreenUtil.setWH(iv_ds2, w, w);
        ScreenUtil.setWH(iv_ds3, w, w);
        ScreenUtil.setWH(iv_new1, w2, w2 * 15 / 26);
        ScreenUtil.setWH(iv_new2, w2, w2 * 15 / 26);
        // The division happens before the multiplication, so 1080 gives 1080/36 = 30 and a height
        // of 30*14 = 420 px. That is roughly a 36:14 ratio, rounded down to a multiple of 14.
        ScreenUtil.setWH(banner, screenWidth, screenWidth / 36 * 14);
        // w3 is a third of the width less 2 dp. The fashion cover is w3 square, and the today
        // cover spans two of those widths.
        int w3 = (screenWidth - ScreenUtil.dip2px(context, 2)) / 3;
        ScreenUtil.setWH(iv_recommend_fashion, w3, w3);
        ScreenUtil.setWHMach(iv_recommend_today, w3 * 2);
    }

    public void getData() {
        // When offline, a toast is shown and the spinner is stopped. The placeholder replaces the
        // list only if no MIDI entries have been loaded yet.
        if (!NetHelper.isNetWorkAvailable(context)) {
            ToastUtil.showNoNetToast(context);
            swipeMusichome.setRefreshing(false);
            if (midiBeans == null || midiBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
                swipeMusichome.setVisibility(View.GONE);
            }
        }
        // The request is enqueued in both cases. mcallpolicy routes its result to this fragment's
        // OnSuccess or OnFailed.
        RetrofitUtils.getInstance().postMusicHome().enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        swipeMusichome.setRefreshing(false);
        // Results of any other type only stop the spinner.
        if (result instanceof MusicRoomBeanGson) {
            flContener.setVisibility(View.GONE);
            swipeMusichome.setVisibility(View.VISIBLE);
            MusicRoomBeanGson musicHomeBeanGson = (MusicRoomBeanGson) result;
            MusicRoomBeanGson.ResultDataBean resultData = musicHomeBeanGson.getResultData();
            // Each section's list is stored first and then rendered by its init method. onClick
            // later reads these same fields.
            banners = resultData.getAdList();
            initBanner();
            masterList = resultData.getTopicList1();
            initMaster();
            tearcherList = resultData.getTopicList2();
            initTearcher();
            midiBeans = resultData.getMidiList();
            initMidi();
            songTopicList = resultData.getSongTopicList();
            initSongTop();
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        swipeMusichome.setRefreshing(false);
        // Same rule as in getData: the placeholder appears only when there is no MIDI content to
        // keep showing.
        if (midiBeans == null || midiBeans.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
            swipeMusichome.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each tile's listener is attached only when its list had an entry at that position, so
        // the fixed get(0..2) indexes were in range when the tile was filled.
        switch (v.getId()) {
            case R.id.iv_ds1:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", masterList.get(0).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_ds2:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", masterList.get(1).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_ds3:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", masterList.get(2).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_new1:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", tearcherList.get(0).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.iv_new2:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MasterDetailActivity.class);
                    intent.putExtra("id", tearcherList.get(1).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            // Unlike the other branches, these two cover taps show no toast when offline; the tap
            // just does nothing.
            case R.id.iv_recommend_today:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), PlayMusicListActivity.class);
                    intent.putExtra("id", songTopicList.get(0).getId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_recommend_fashion:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), PlayMusicListActivity.class);
                    intent.putExtra("id", songTopicList.get(1).getId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_master_more:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MastersActivity.class);
                    // MastersActivity receives type "1" for the master list and "2" for the talent
                    // list, both as strings.
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.ll_talent_more:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), MastersActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.ll_music_more:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), PlayMusicListActivity.class);
                    // This link always opens the topic with the fixed id "2", not an id from the
                    // response.
                    intent.putExtra("id", "2");
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            case R.id.ll_recommend_more:
            case R.id.tv_more:
                if (netHelper.isNetWorkAvailable()) {
                    intent = new Intent(getActivity(), RecommendMusicActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showNoNetToast(context);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void initBanner() {
        // A null or empty ad list leaves the banner as it was set up by any earlier response.
        if (banners != null && banners.size() > 0) {
            banner.setImageLoader(new GlideImageLoader());
            banner.setDelayTime(5000);
            // The listener keeps a reference to this list, so reassigning the banners field on a
            // later refresh does not change what it indexes.
            final List<MusicClassBanner> shownBanners = banners;
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (!netHelper.isNetWorkAvailable()) {
                        return;
                    }
                    // The listener indexes the same list that was given to the banner as images.
                    MusicClassBanner bean = shownBanners.get(position);
                    Bundle b = new Bundle();
                    String videoPath = bean.getVideoPath();
                    // Banners without a video path ignore taps.
                    if (videoPath == null || "".equals(videoPath)) {
                        return;
                    }
                    b.putString("videoPath", bean.getVideoPath());
                    // When isOut is "1", the outHref value is sent as midiPath in place of the
                    // banner's MIDI path.
                    if ("1".equals(bean.getIsOut())) {
                        b.putString("midiPath", bean.getOutHref());
                    } else {
                        b.putString("midiPath", bean.getMidiPath());
                    }
                    // Paths starting with "rtmp" open GusetZhiBoActivity, and all others open
                    // PlayMidiActivity. Both receive the same bundle.
                    if (videoPath.startsWith("rtmp")) {
                        openActivity(GusetZhiBoActivity.class, b);
                    } else {
                        openActivity(PlayMidiActivity.class, b);
                    }
                }
            });
            // The beans themselves are passed as images, which is why GlideImageLoader casts each
            // path to MusicClassBanner.
            banner.setImages(banners);
            banner.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the ButterKnife bindings. onCreateView binds again when the cached view is
        // reused.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        getData();
    }

    @OnClick(R.id.iv_play_midi)
    public void onPlayClicked() {
        MyPianoService.MyBinder binder = application.getBinder();
        SequencerImpl sequencer = null;
        if (null != binder) {
            sequencer = (SequencerImpl) binder.getPlaySequencer();
        }
        // A missing binder, a missing sequencer, a stopped sequencer or a paused one all give the
        // same "nothing playing" toast.
        if (sequencer == null || !sequencer.isRunning || sequencer.isPause) {
            ToastUtil.showToast(context, getString(R.string.no_palying_music));
        } else {
            // playType and bizId are read from shared preferences and choose where the tap leads.
            int playType = SharedPreferencesUtils.getInt("playType");
            String bizId = SharedPreferencesUtils.getString("bizId");
            // Type 4 opens the MIDI player at the service's current position with its whole list.
            // The list is cast to Serializable, so it must be serializable to be put in the
            // intent.
            if (playType == 4) {
                Intent intent = new Intent(context, PlayMusicMidiActicity.class);
                intent.putExtra("position", application.getBinder().getMyPianoService().getCurrent());
                intent.putExtra("data", (Serializable) application.getBinder().getMyPianoService().getList());
                intent.putExtra("type", "\u7f51\u7edc");
                context.startActivity(intent);
            } else {
                // For any play type other than 4, an empty bizId falls back to PlayListActivity.
                if (TextUtils.isEmpty(bizId)) {
                    Intent intent = new Intent(context, PlayListActivity.class);
                    startActivity(intent);
                    return;
                }
                if (playType == 1) {
                    Intent intent = new Intent(context, PlayMusicListActivity.class);
                    intent.putExtra("id", bizId);
                    startActivity(intent);
                } else if (playType == 2) {
                    Intent intent = new Intent(context, ClassicMusicActivity.class);
                    // A bizId that does not parse leaves type 0; for example "3" gives 3 and "abc"
                    // gives 0.
                    int bizid = 0;
                    try {
                        bizid = Integer.valueOf(bizId);
                    } catch (Exception e) {
                    }
                    intent.putExtra("type", bizid);
                    startActivity(intent);
                } else if (playType == 3) {
                    Intent intent = new Intent(context, PlayListActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    private void initMaster() {
        // Listeners are cleared first, so a refresh that returns fewer masters leaves no tap
        // target pointing past the end of the new list. Old images and text stay until
        // overwritten.
        iv_ds1.setOnClickListener(null);
        iv_ds2.setOnClickListener(null);
        iv_ds3.setOnClickListener(null);
        if (masterList != null) {
            if (masterList.size() > 0) {
                setMasterData(masterList.get(0), iv_ds1, tv_count1, tv_ds1);
                iv_ds1.setOnClickListener(this);
            }
            if (masterList.size() > 1) {
                setMasterData(masterList.get(1), iv_ds2, tv_count2, tv_ds2);
                iv_ds2.setOnClickListener(this);
            }
            if (masterList.size() > 2) {
                setMasterData(masterList.get(2), iv_ds3, tv_count3, tv_ds3);
                iv_ds3.setOnClickListener(this);
            }
        }
    }

    private void initSongTop() {
        iv_recommend_today.setOnClickListener(null);
        iv_recommend_fashion.setOnClickListener(null);
        if (songTopicList != null) {
            if (songTopicList.size() > 0) {
                WorksSongTopicBean bean = songTopicList.get(0);
                // The two covers load with different display options, getchangOptions here and
                // getfangOptions below.
                ImageLoader.getInstance().displayImage(bean.getCover(), iv_recommend_today, ImageLoadoptions.getchangOptions());
                iv_recommend_today.setOnClickListener(this);
            }
            if (songTopicList.size() > 1) {
                WorksSongTopicBean bean = songTopicList.get(1);
                ImageLoader.getInstance().displayImage(bean.getCover(), iv_recommend_fashion, ImageLoadoptions.getfangOptions());
                iv_recommend_fashion.setOnClickListener(this);
                // Only the second topic's name is shown, in tv_music_list.
                tv_music_list.setText(bean.getName());
            }
        }
    }

    private void initTearcher() {
        iv_new1.setOnClickListener(null);
        iv_new2.setOnClickListener(null);
        if (tearcherList != null) {
            if (tearcherList.size() > 0) {
                // The five-argument overload also writes each newcomer's author name into the
                // tv_music_name labels.
                setMasterData(tearcherList.get(0), iv_new1, tv_newcount1, tv_new1, tv_music_name);
                iv_new1.setOnClickListener(this);
            }
            if (tearcherList.size() > 1) {
                setMasterData(tearcherList.get(1), iv_new2, tv_newcount2, tv_new2, tv_music_name2);
                iv_new2.setOnClickListener(this);
            }
        }
    }

    /**
     * Loads the cover and writes the name. The play count is shown raw up to 10000, and above that
     * in units of 10000 with one truncated decimal and the 万 suffix.
     */
    private void setMasterData(MusicHomeMaster master, ImageView coverView, TextView countView, TextView nameView) {
        ImageLoader.getInstance().displayImage(master.getRecommendCover(), coverView, ImageLoadoptions.getchangOptions());
        int playNum = master.getPlayNum();
        String countStr;
        // The test is strictly greater, so 10000 shows as "10000". For 12345, bai = 1, qian = 2345
        // and q = 2, giving "1.2万". The decimal is truncated, so 19999 gives "1.9万".
        if (playNum > 10000) {
            int bai = playNum / 10000;
            int qian = playNum - bai * 10000;
            int q = qian / 1000;
            countStr = bai + "." + q + "万";
        } else {
            countStr = playNum + "";
        }
        countView.setText(countStr);
        nameView.setText(master.getName());
    }

    /**
     * Same formatting as the four-argument version, and it also sets the author label.
     */
    private void setMasterData(MusicHomeMaster master, ImageView coverView, TextView countView, TextView nameView, TextView tvAuthor) {
        ImageLoader.getInstance().displayImage(master.getRecommendCover(), coverView, ImageLoadoptions.getchangOptions());
        int playNum = master.getPlayNum();
        String countStr;
        if (playNum > 10000) {
            int bai = playNum / 10000;
            int qian = playNum - bai * 10000;
            int q = qian / 1000;
            countStr = bai + "." + q + "万";
        } else {
            countStr = playNum + "";
        }
        countView.setText(countStr);
        nameView.setText(master.getName());
        tvAuthor.setText(master.getAuthorName());
    }

    private void initMidi() {
        // Fills the list body; the header and footer are unaffected.
        adapter.setList(midiBeans);
    }

    /**
     * Adapts the banner library's loader: each path is a MusicClassBanner, and its cover path is
     * loaded through the Universal Image Loader singleton.
     */
    class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            MusicClassBanner banner = (MusicClassBanner) path;
            ImageLoader.getInstance().displayImage(banner.getCoverPath(), imageView, ImageLoadoptions.getchangOptions());
        }
    }
}
