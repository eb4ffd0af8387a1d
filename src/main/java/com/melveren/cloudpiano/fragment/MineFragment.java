package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.UserCollectActivity;
import com.melveren.cloudpiano.UserCommentsActivity;
import com.melveren.cloudpiano.UserInfoAcitivity;
import com.melveren.cloudpiano.UserManageActivity;
import com.melveren.cloudpiano.UserWorksActiivity;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.DemoLiveActivity;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.activity.MyPianoActivity;
import com.melveren.cloudpiano.activity.NewMessageActivity;
import com.melveren.cloudpiano.activity.PianoTuttimanagerActivity;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.competition.SignUpActivity;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.service.DownLoadService;
import com.melveren.cloudpiano.teacheranswer.MyNewsActivity;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.DownLoadUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.wallet.MyWalletActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class MineFragment extends BaseFragment {


    @BindView(R.id.iv_user_toux)
    CircleImageView ivUserToux;
    @BindView(R.id.tv_name)
    TextView tvName;
    Unbinder unbinder;
    @BindView(R.id.newmsgtip)
    TextView newmsgtip;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.tv_darenzhi)
    TextView tvDaren;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_qianming)
    TextView tvQianming;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @BindView(R.id.tv_fensi)
    TextView tvFensi;

    View rootView;

    Unbinder viewUnbinder;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.rl_login)
    View rlLogin;

    /**
     * Built with the looper of the thread that creates the fragment. UPDATE_USERINFO events go
     * through it so initData runs on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initData();
        }
    };

    public MineFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            // The view is inflated only once and reused. Later onCreateView calls hand back the
            // same rootView, so the unread-count read, the broadcast and the version check run
            // only on first creation.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_mine, container, false);
                unbinder = ButterKnife.bind(this, rootView);
                // Unread count is stored under "total_msg" in the "total_msg" preferences and
                // defaults to 0. Only a positive count shows the tip, e.g. 3 becomes "3" followed
                // by the much_new_msg text.
                final int num = getActivity().getSharedPreferences("total_msg", Context.MODE_PRIVATE).getInt("total_msg", 0);
                if (num > 0) {
                    newmsgtip.setText(num + getString(R.string.much_new_msg));
                    newmsgtip.setVisibility(View.VISIBLE);
                }

                // This asks every subscriber to refresh the count, including this fragment's
                // onEvent(String).
                EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);
                checkNew();
            }

        // onDestroyView unbinds and nulls every bound field, so binding to the cached rootView on
        // each call restores them before the view is shown again.
        viewUnbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Returns early once the views are unbound, because newmsgtip is null then. A zero count hides
     * the tip rather than leaving stale text.
     */
    public void updateMessageTip(){
        if (newmsgtip == null) return;
        final int num = getActivity().getSharedPreferences("total_msg", Context.MODE_PRIVATE).getInt("total_msg", 0);
        if (num > 0) {
            newmsgtip.setText(num + getString(R.string.much_new_msg));
            newmsgtip.setVisibility(View.VISIBLE);
        } else {
            newmsgtip.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the server's versionOrder is greater than the installed client version. A
     * missing key in the JSON throws inside the try and the check is silently dropped, as is any
     * network failure.
     */
    private void checkNew() {
        //检查版本信息
        RetrofitUtils.getInstance().getVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String s = response.body().string();
                        Log.e("Login", "s" + s);
                        JSONObject root = new JSONObject(s);

                        JSONObject resultData = root.getJSONObject("resultData");

                        String verName = resultData.getString("versionNum");
                        int versionOrder = resultData.getInt("versionOrder");
                        String path = resultData.getString("versionAddress");
                        //服务器检查版本时 返回apk文件的md5值
                        String md5 = resultData.getString("md5");
                        String Introduce = resultData.getString("versionIntroduce");
                        int clientVersion = PkgUtil.getClientVersion(context);
                        if (versionOrder > clientVersion) {
                            if (versionOrder > clientVersion) {
                                if (verName == null) {
                                    verName = "common";
                                }
                                // Example: versionNum "2.1" gives "<app dir>/2.1updata.apk".
                                String fileName = verName + "updata";
                                String localpath = FileUtil.getFile("app") + "/" + fileName + ".apk";
                                File file = new File(localpath);
                                if (file.exists()) {
                                    //验证md5
                                    String fileMd5 = TextUtils.isEmpty(md5) ? null : DownLoadUtils.checkApkMd5(localpath);
                                    if (fileMd5 != null && md5.equals(fileMd5)) {
                                        DownLoadUtils.showUpDate(context, localpath, Introduce, verName);
                                        ivNew.setVisibility(View.VISIBLE);
                                        // Stored on the application so initData can show the badge
                                        // again after the view is recreated.
                                        MyApplication.newInstance().setUpdate(true);
                                    } else {
                                        // A mismatched file is only removed here. A new download
                                        // starts on a later check, when the file no longer exists.
                                        FileUtil.deleteFile(localpath);
                                    }
                                } else {
                                    // No local file yet, so the service downloads from
                                    // versionAddress. The version name and introduction are passed
                                    // along for the install prompt.
                                    Intent mIntent = new Intent(context, DownLoadService.class);
                                    mIntent.putExtra("versionNum", verName);
                                    mIntent.putExtra("path", path);
                                    mIntent.putExtra("versionIntroduce", Introduce);
                                    context.startService(mIntent);
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes profile or login state every time the page becomes visible.
        initData();
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        super.onEvent(busEvent);
        if ("UPDATE_USERINFO".equals(busEvent.msg)) {
            handler.sendEmptyMessage(0);
        } else if ("appUpdate".equals(busEvent.msg)){
            // Rerun the version check on request, for example after the service finishes a
            // download.
            checkNew();
        }
    }



    /**
     * Plain string events are delivered here. Only UPDATE_MESSAGE_COUNT is handled.
     */
    public void onEvent(final String event) {
        if (EventConstat.UPDATE_MESSAGE_COUNT.equals(event)) {
            updateMessageTip();
        }
    }

    /**
     * Receives the getMyInfo result sent from initData. The tip is refreshed on any successful
     * response, not only the profile.
     */
    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);

        updateMessageTip();

        if (data instanceof GsonUserBean) {
            UserInfoData userInfo = ((GsonUserBean) data).getResultData();
            application.setUserInfo(userInfo);
            tvName.setText(String.valueOf(userInfo.getNiceng()));
            tvDaren.setText("  达人值："+userInfo.getHeatAmount());
            // Sex codes: "0" is male, "1" is female, and anything else, including null, shows as
            // secret.
            if("0".equals(userInfo.getSex())){
                tvSex.setText("性别：男");
            }else if("1".equals(userInfo.getSex())){
                tvSex.setText("性别：女");
            }else{
                tvSex.setText("性别：保密");
            }
            tvDaren.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(userInfo.getAge())){
                tvAge.setText("年龄：保密");
            }else {
                tvAge.setText("年龄：" + userInfo.getAge());
            }
           if(TextUtils.isEmpty(userInfo.getCity())){
                tvCity.setText("保密");
            }else{
               tvCity.setText(""+userInfo.getCity());
            }

            tvGuanzhu.setText(userInfo.getAttrNum());
            tvFensi.setText(userInfo.getFansNum());
            // An empty signature leaves whatever text the view already had.
            if(!TextUtils.isEmpty(userInfo.getSignature())){
                tvQianming.setText(""+userInfo.getSignature());
            }

            RetrofitUtils.getInstance().downloadFile(userInfo.getHeadpic()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        InputStream inputStream = response.body().byteStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        response.body().close();
                        // The download can finish after onDestroyView has nulled the fields, so
                        // the view must be checked before use.
                        if(ivUserToux == null) return;
                        ivUserToux.setImageBitmap(bitmap);

                        // The same bitmap is used twice: sharp for the avatar and blurred as the
                        // header background.
                        rlUserInfo.setBackground(new BitmapDrawable(getResources(), BitmapSave.blurBitmap(context, bitmap)));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        }
    }

    /**
     * Logged-in users get a profile request whose result lands in OnSuccess. Otherwise a login
     * prompt and the default avatar are shown.
     */
    private void initData() {
        if (application.isUpdate()){
            ivNew.setVisibility(View.VISIBLE);
        }
        if (application.isLogin()) {
            RetrofitUtils.getInstance().getMyInfo(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
            rlLogin.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
        } else {
            tvName.setText("立即登录");
            ivUserToux.setImageResource(R.drawable.headsculpture_default);
            rlLogin.setVisibility(View.INVISIBLE);
            tv_login.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.rl_user_info)
    public void onRlUserInfoClicked() {
        Intent intent = new Intent(getContext(),UserInfoAcitivity.class);
        // Without a uid the login screen opens instead. The Info extra is still attached.
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) intent = new Intent(context, CodeLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Info",application.getUserInfo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.ll_guanzhu)
    public void onGuanzhuClicked() {
        openActivity(GuanZhuActivity.class);
    }

    @OnClick(R.id.ll_fensi)
    public void onfensiClicked(){
        Bundle bundle = new Bundle();
        // Same activity as the follow list, but with position 1, where onGuanzhuClicked passes no
        // bundle.
        bundle.putInt("position",1);
        openActivity(GuanZhuActivity.class,bundle);
    }


    @OnClick(R.id.rl_user_works)
    public void onRlUserWorksClicked() {
        Intent intent = new Intent(getContext(),UserWorksActiivity.class);
        intent.putExtra("id", application.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_pianoclass)
    public void onPianClassClick(){

        // Requires a piano connection over BLE or Wi-Fi. Otherwise a connect dialog is shown.
        if (application.isConnectBLE || application.isConnectWifi){
            openActivity(PianoTuttimanagerActivity.class);
        }else {
            new DialogUtils(context).showConnectDialog(context);
        }

    }
    @OnClick(R.id.rl_user_piano)
    public void onRlUserPianoClicked() {

        // Login is checked before the connection, so a logged-out user never sees the connect
        // dialog.
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())){
            openActivity(CodeLoginActivity.class);
            return;
        }
        if (application.isConnectBLE || application.isConnectWifi){
            openActivity(MyPianoActivity.class);
        }else {
            new DialogUtils(context).showConnectDialog(context);
        }

    }

    @OnClick(R.id.rl_user_news)
    public void onRlUserNewsClicked() {
        // The tip is hidden before navigating, even when the user is redirected to login.
        newmsgtip.setVisibility(View.GONE);
        Intent intent = new Intent(getContext(),NewMessageActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())){
            intent = new Intent(context,CodeLoginActivity.class);
        }
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_chat)
    public void onRlUserChatClicked() {
        openActivity(MyNewsActivity.class);
    }

    @OnClick(R.id.rl_user_comments)
    public void onRlUserCommentsClicked() {
        Intent intent = new Intent(getContext(), UserCommentsActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("id", application.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_collect)
    public void onRlUserCollectClicked() {
        Intent intent = new Intent(getContext(), UserCollectActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("id", application.getUid());

        startActivity(intent);
    }

    @OnClick(R.id.rl_user_money)
    public void onRlUserMoneyClicked() {
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
            openActivity(CodeLoginActivity.class);
            return;
        }
        openActivity(MyWalletActivity.class);
    }

    @OnClick(R.id.rl_user_match)
    public void onRlUserMatchClicked() {
        openActivity(SignUpActivity.class);
    }

    @OnClick(R.id.rl_user_live)
    public void onRlUserLiveClicked() {
        openActivity(DemoLiveActivity.class);
    }

    @OnClick(R.id.rl_user_set)
    public void onRlUserSetClicked() {


        Intent intent = new Intent(getContext(), UserManageActivity.class);
        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) intent = new Intent(context, CodeLoginActivity.class);
        startActivity(intent);
    }
}
