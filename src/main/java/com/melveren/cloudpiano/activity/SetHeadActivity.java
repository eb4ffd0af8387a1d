/*
 * Lets the user pick a head picture and a nickname, saves both on the server and refreshes the
 * cached user. A picked image is shown and a token request is sent; the token reply uploads the
 * file under the path the server returned. The next button later sends that path with the
 * nickname. All server replies arrive in OnSuccess, which tells them apart by result type: the
 * upload token, a change confirmation that triggers a user-info fetch, and the user info itself,
 * which ends the screen.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonTokenUSER_img;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.melveren.cloudpiano.imgselector.CropImageActivity;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class SetHeadActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;

    private UploadManager uploadManager;
    private static final int REQUEST_IMAGE = 1;
    /**
     * Server path of the uploaded picture. It is set from the token reply before the upload
     * finishes, cleared if the upload fails, and null before any token reply.
     */
    private String head;
    /**
     * Local file of the picked image; uploadPic does nothing while it is null.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_head);
        ButterKnife.bind(this);
        uploadManager = new UploadManager();
    }

    private void uploadPic() {
        if (imgPath == null) return;
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // Only the token is requested here; the file upload starts when the token reply reaches
        // OnSuccess.
        RetrofitUtils.getInstance().postLogoToken().enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        if (result instanceof GsonTokenUSER_img) {
            GsonTokenUSER_img gsonToken = (GsonTokenUSER_img) result;
            String token = gsonToken.getResultData().getToken();
            head = gsonToken.getResultData().getPath();
            // The file is stored under the server-chosen path as its key, so head already names
            // the remote file when the next button sends it.
            uploadManager.put(imgPath, head, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // A failed upload leaves no file under the key, so it is not sent.
                    if (!info.isOK()) {
                        head = null;
                    }
                }
            }, new UploadOptions(null, "test-type", true, null, null));
        } else if (result instanceof GsonSimpleBean) {
            // A change confirmation is followed by a fresh user-info request, so the cached user
            // picks up the new name and picture.
            RetrofitUtils.getInstance().getMyInfo(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
        } else if (result instanceof GsonUserBean) {
            GsonUserBean gsonUserBean = (GsonUserBean) result;
            UserInfoData resultData = gsonUserBean.getResultData();
            // The user name and password from the cached user overwrite the reply's values before
            // the reply replaces the cached user.
            resultData.setUserName(application.getUserInfo().getUserName());
            resultData.setPassWord(application.getUserInfo().getPassWord());
            application.setUserInfo(resultData);
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
            EventBus.getDefault().post(EventConstat.USER_LOGIN);
            PianoClassRoomFragment.isLoadin = true;
            finish();
        }
    }

    @Override
    public void OnFailed(int requestcode, String error) {
        super.OnFailed(requestcode, error);
    }

    @OnClick(R.id.iv_delete)
    public void onIvDeleteClicked() {
        // Sends an empty picture and nickname, the same request that skip and back send.
        chgNichengOrHeadpic("", "");
    }

    @OnClick(R.id.iv_head)
    public void onIvHeadClicked() {
        Intent intent = new Intent(SetHeadActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 5);
        // select mode
        intent.putExtra("select_count_mode", 0);
        // Static field on the crop screen, set to 0 before each selection starts.
        CropImageActivity.type = 0;
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    @OnClick(R.id.btn_next)
    public void onBtnNextClicked() {
        String getnichen = etLoginPhone.getText().toString();
        // Refused only when both are empty; either value alone is enough, and head may still be
        // null if no upload has succeeded.
        if (TextUtils.isEmpty(getnichen) && TextUtils.isEmpty(head)) {
            ToastUtil.showToast(mContext, "请输入昵称和头像");
            return;
        }
        chgNichengOrHeadpic(head, getnichen);
    }

    private void chgNichengOrHeadpic(String head, String getnichen) {
        Map<String, Object> map = new HashMap<>();
        // userId is read as a field here, while the user-info request uses getUid().
        map.put("userId", application.userId);
        map.put("headpic", head);
        map.put("niceng", getnichen);
        RetrofitUtils.getInstance().chgNichengOrHeadpic(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }


    @OnClick(R.id.tv_jump)
    public void onTvJumpClicked() {
        chgNichengOrHeadpic("", "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The request is sent after super has already begun closing the screen.
        chgNichengOrHeadpic("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used, even though up to five may be chosen.
            imgPath = path.get(0);
            if (imgPath != null) {
                ImageLoader.getInstance().displayImage("file://" + imgPath, ivHead, ImageLoadoptions.getHeadOptions());
                uploadPic();
            }
        }
    }

}
