/*
 * Lets the user edit a profile (avatar, nickname, sex, birthday with its derived age, province and
 * city, signature), either to finish registration or to update the cached account. Pickers and
 * dialogs mostly write into the view labels, and toRegist later reads the labels back, so the
 * labels largely hold what gets submitted. Saving is a chain of asynchronous steps that all return
 * through OnSuccess. First comes an optional upload-token request and an upload of the chosen
 * avatar, then toRegist, then the chgUserInfo request, then a profile refetch that is cached in
 * the application before the screen closes. The isSaving flag guards toRegist and is cleared by
 * the token and save responses and by failures.
 */
package com.melveren.cloudpiano;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ActionMode;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonTokenUSER_img;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.imgselector.CropImageActivity;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.view.CustomDatePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Registration mode is when the intent extra "type" equals "1". Any other value, including a
 * missing extra, means editing the cached profile.
 */
public class UserInfoAcitivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the image picker. The city picker uses request code 0, so onActivityResult
     * can tell the two results apart.
     */
    private static final int REQUEST_IMAGE = 1;
    public static String uptoken = null;
    private RelativeLayout rlUserNC;
    private TextView tvUserNC;
    private RelativeLayout rlUserSex;
    private TextView tvUserSex;
    private RelativeLayout rlUserBirthday;
    private TextView tvUserBirthday;
    private Button btnNext;
    private ImageView ivUserTX;
    private UserInfoData userInfoData;
    private TextView tvqianming;
    private String type;
    private TextView tvUserAge;
    private TextView tvCity;
    private RelativeLayout rlCity;
    private Context mContext;
    /**
     * Starts at 33 to match the initial age label. The date picker overwrites it, and toRegist
     * reparses it from the label, falling back to 8 when parsing fails.
     */
    private int age = 33;
    private String imgPath;
    private UploadManager uploadManager;
    /**
     * Storage key of the uploaded avatar. It is set from the token response and reset to empty if
     * the upload fails, and saveInfo sends headpic only when it is non-empty.
     */
    private String head = "";
    private String birthday;
    private String username;
    /**
     * 0 for the man label and 1 otherwise. The sex dialog writes it from the tapped item, and
     * toRegist rewrites it from the label text.
     */
    private int sex;
    private String province;
    private String city;
    private String signature;
    private EditText editText;
    /**
     * Formats picked birthdays as year-month-day, the same shape as the default dates handed to
     * CustomDatePicker.show.
     */
    private SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    @BindView(R.id.tv_right)
    TextView tvRight;
    private DialogFragment dialogFragment;
    /**
     * Set when toRegist begins a save. A further toRegist call while it is still set closes the
     * screen instead of saving again.
     */
    private boolean isSaving;
    private CustomDatePicker customDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        mContext = this;
        iniUI();
    }

    @Override
    public void OnSuccess(HttpUrl url, Object res) {
        // Dispatches on the response type, because the token, save and profile requests all report
        // to this one callback.
        if (res instanceof GsonUserBean) {
            GsonUserBean gson = (GsonUserBean) res;
            UserInfoData resultData = gson.getResultData();
            if (resultData != null) {
                // Caches the refreshed profile in the application. The screen closes even when the
                // result is null.
                application.setUserInfo(resultData);
            }
            finish();
        } else if (res instanceof GsonSimpleBean) {
            isSaving = false;
            GsonSimpleBean gson = (GsonSimpleBean) res;
            try {
                // Only reply code "0" triggers the refetch, whose GsonUserBean response then lands
                // in the first branch and closes the screen. Any other code just shows the second
                // toast and stays.
                if ("0".equals(gson.getReplyCode())) {
                    getUserInfo();
                    Toast.makeText(UserInfoAcitivity.this, getResources().getString(R.string.change_user_info_1), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserInfoAcitivity.this, getResources().getString(R.string.change_user_info_2), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (res instanceof GsonTokenUSER_img) {
            isSaving = false;
            GsonTokenUSER_img gson = (GsonTokenUSER_img) res;
            // One response supplies both the upload token and the storage key. The key is kept in
            // head so saveInfo, or the registration data, can reference the avatar.
            String token = gson.getResultData().getToken();
            head = gson.getResultData().getPath();
            // toRegist runs on every completion, so saving or registering follows the upload
            // attempt; a failed upload clears head so no headpic is sent.
            uploadManager.put(imgPath, head, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info == null || !info.isOK()) {
                                head = "";
                            }
                            toRegist();
                        }
                    }, new UploadOptions(null, "test-type", true, null, null));
        }
    }

    /**
     * Requests the current user's profile. The response is handled by the GsonUserBean branch of
     * OnSuccess.
     */
    public void getUserInfo() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        RetrofitUtils.getInstance().getMyInfo(application.getUid())
                .enqueue(mcallpolicy.getCallbackInstance(UserInfoAcitivity.this));
    }

    /**
     * Fills the labels from the cached profile in edit mode. Empty values and the literal text
     * "(null)" show the secrecy label. For sex, anything but "0" or "1" also shows it, which
     * toRegist later rejects, forcing the user to choose.
     */
    private void initUserInfo() {
        UserInfoData userInfo = application.getUserInfo();
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.getHeadpic(), ivUserTX, ImageLoadoptions.getHeadOptions());
            tvUserNC.setText(userInfo.getNiceng());
            if (TextUtils.isEmpty(userInfo.getBirthday()) || "(null)".equals(userInfo.getBirthday())) {
                tvUserBirthday.setText(R.string.secrecy);
            } else {
                tvUserBirthday.setText(userInfo.getBirthday() + "");
            }
            if ("0".equals(userInfo.getSex())) {
                tvUserSex.setText(R.string.man);
            } else if ("1".equals(userInfo.getSex())) {
                tvUserSex.setText(R.string.woman);
            } else {
                tvUserSex.setText(R.string.secrecy);
            }
            if (!TextUtils.isEmpty(userInfo.getSignature()) && !"null".equals(userInfo.getSignature())) {
                tvqianming.setText(userInfo.getSignature());
            }
            // With a province the label reads "P-C" for province P and city C, which toRegist
            // splits back on the dash. A city without a province is shown alone.
            if ("(null)".equals(userInfo.getCity()) || TextUtils.isEmpty(userInfo.getCity())) {
                tvCity.setText(R.string.secrecy);
            } else {
                if (!TextUtils.isEmpty(userInfo.getProvince()) && !("(null)".equals(userInfo.getProvince()))) {
                    tvCity.setText(userInfo.getProvince() + "-" + userInfo.getCity());
                } else {
                    tvCity.setText(userInfo.getCity());
                }
            }
            if (!TextUtils.isEmpty(userInfo.getAge())) {
                tvUserAge.setText(userInfo.getAge() + "");
            } else {
                tvUserAge.setText(R.string.secrecy);
            }
        }
    }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        isSaving = false;
    }

    /**
     * Binds views and click handlers and sets placeholder birthday and age texts. In edit mode it
     * then overwrites them from the cached profile. userInfoData is captured here and later serves
     * toRegist as the city fallback.
     */
    private void iniUI() {
        uploadManager = new UploadManager(); //七牛云
        userInfoData = application.getUserInfo();
        rlUserNC = (RelativeLayout) findViewById(R.id.rl_editpro_nick);
        rlUserSex = (RelativeLayout) findViewById(R.id.rl_editpro_sex);
        rlUserBirthday = (RelativeLayout) findViewById(R.id.rl_editpro_birthday);
        rlCity = (RelativeLayout) findViewById(R.id.rl_editpro_city);
        rlUserNC.setOnClickListener(this);
        rlUserBirthday.setOnClickListener(this);
        rlUserSex.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        findViewById(R.id.r1_qianming).setOnClickListener(this);
        ivUserTX = (CircleImageView) findViewById(R.id.civ_editpro_tx);
        ivUserTX.setOnClickListener(this);
        tvUserNC = (TextView) findViewById(R.id.tv_editpro_nick);
        tvUserSex = (TextView) findViewById(R.id.tv_editpro_sex);
        tvUserBirthday = (TextView) findViewById(R.id.tv_editpro_birthday);
        tvqianming = (TextView) findViewById(R.id.tv_editpro_qianming);
        // Placeholder kept in registration mode until the picker replaces it. toRegist accepts it
        // as a real birthday because it is not the secrecy label.
        tvUserBirthday.setText("1985-01-01");
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setText(getString(R.string.edit_profile));
        tvUserAge = (TextView) findViewById(R.id.tv_editpro_age);
        tvUserAge.setText(age + "");
        tvCity = (TextView) findViewById(R.id.tv_editpro_city);
        btnNext = (Button) findViewById(R.id.btn_editpro_next);
        btnNext.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);

        initDatePicker();
        //根据 注册跳过来的还是 个人信息 判断 type
        type = getIntent().getStringExtra("type");
        // Registration mode keeps the next button and the placeholders. Edit mode hides the
        // button, loads the cached profile and labels the toolbar button as save.
        if (!"1".equals(type)) {
            btnNext.setVisibility(View.GONE);
            initUserInfo();
            tvRight.setText(R.string.save);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_editpro_nick:
                showDialog();
                break;
            case R.id.rl_editpro_city:
                startActivityForResult(new Intent(this, ProvinceActivity.class), 0);
                break;
            case R.id.r1_qianming:
                showQianmingDialog();
                break;

            case R.id.rl_editpro_sex:
                showSelectDialog();
                break;
            case R.id.rl_editpro_birthday:
                String time = tvUserBirthday.getText().toString();
                // Opens the picker at a fallback date when no birthday is shown or the label reads
                // secrecy.
                if (TextUtils.isEmpty(time) || time.equals(getString(R.string.secrecy))) {
                    time = "1985-05-05";
                }
                customDatePicker.show(time);
                tvUserAge.setVisibility(View.VISIBLE);
                break;
            // The next button and the toolbar button both start the same save chain through
            // uploadPic.
            case R.id.btn_editpro_next://完成／保存
                uploadPic();
                break;
            case R.id.civ_editpro_tx:
                // Opens the multi-image picker. onActivityResult keeps only the first returned
                // path as the avatar.
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 5);
                intent.putExtra("select_count_mode", 0);
                CropImageActivity.type = 0;
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.ll_back:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * Reads every field from the view texts, validates in the order sex, birthday, nickname, city,
     * then saves (edit mode) or hands off to RegisterActivity. Each failure shows a toast, clears
     * isSaving and returns.
     */
    private void toRegist() { //注册下一步
        // Reaching here while a save is in progress skips all validation and closes the screen.
        if (!isSaving) {
            isSaving = true;
            username = tvUserNC.getText().toString().trim();
            signature = application.getUserInfo() != null ? application.getUserInfo().getSignature() : null;
            if (null == signature) {
                signature = "";
            }

            String cityText = tvCity.getText().toString().trim();
            // Choosing secrecy clears both fields, which then fails the empty-city check below, so
            // a real city is required.
            if (cityText.equals(getResources().getString(R.string.secrecy))) { //保密
                city = "";
                province = "";
            } else {
                if (!TextUtils.isEmpty(cityText)) {
                    // Splitting "P-C" on the dash gives province "P" and city "C".
                    String[] split = cityText.split("-");
                    // Text without "-" in edit mode is the cached city alone; otherwise city and
                    // province stay as previously set.
                    if (split.length > 1) {
                        city = split[1];
                        province = split[0];
                    } else if (!"1".equals(type) && userInfoData != null) {
                        city = userInfoData.getCity();
                    }
                }
                // Normalises a null city to empty so the single isNull check below rejects it.
                if (TextUtils.isEmpty(city)) {
                    city = "";
                }
            }

            String sex = tvUserSex.getText().toString().trim();

            // Sex still showing secrecy means the user never picked one, so the save stops here.
            if (sex.equals(getResources().getString(R.string.secrecy))) {
                ToastUtil.showToast(mContext, "请选择性别");
                isSaving = false;
                return;
            }

            // Any label other than the man label maps to 1, so the woman label yields 1.
            if (sex.equals(getResources().getString(R.string.man))) {
                this.sex = 0;
            } else {
                this.sex = 1;
            }
            try {
                // A non-numeric label, such as the secrecy text, makes parsing fail, and the age
                // becomes 8.
                age = Integer.parseInt(tvUserAge.getText().toString().trim());
            } catch (Exception e) {
                age = 8;
            }
            if (province == null) {
                province = "";
            }


            // A birthday still showing secrecy stops the save, as with sex.
            if (tvUserBirthday.getText().equals(getResources().getString(R.string.secrecy))) {
                ToastUtil.showToast(mContext, "请输入生日");
                isSaving = false;
                return;
            }
            birthday = tvUserBirthday.getText().toString().trim();


            // The nickname was trimmed above, so a blank nickname also fails this check.
            if (isNull(username)) {
                ToastUtil.showToast(mContext, getString(R.string.toast_nick_not_isnull));
                isSaving = false;
                return;
            }
            if (isNull(city)) {
                ToastUtil.showToast(mContext, getString(R.string.city_cannot_null));
                isSaving = false;
                return;
            }


            // Edit mode saves over the network. Registration mode packs the fields into a
            // UserInfoData under the key "UserInfoData", opens RegisterActivity and closes this
            // screen without sending anything here.
            if (!"1".equals(type)) {
                saveInfo();
            } else {
                Intent intent = new Intent(this, RegisterActivity.class);
                UserInfoData userInfoData = new UserInfoData(head, username, tvqianming.getText().toString(), this.sex + "", birthday, age + "", province, city);
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.register));
                bundle.putSerializable("UserInfoData", userInfoData);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * True only for null or the empty string. Callers trim or normalise their input first.
     */
    private boolean isNull(String s) {
        if (s == null || "".equals(s)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks. If the file is missing or a read
     * fails, it prints the stack trace and returns null.
     */
    public byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Tapping an item stores its index (0 man, 1 woman) in sex. Confirming maps that index to the
     * label, which toRegist later converts back to a number.
     */
    private void showSelectDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.use_info_get_sex_tip)
                .setSingleChoiceItems(
                        new String[]{
                                getResources().getString(R.string.man),
                                getResources().getString(R.string.woman)}, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sex = which;
                            }
                        }
                )
                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (sex) {
                            case 0:
                                tvUserSex.setText(R.string.man);
                                break;
                            case 1:
                                tvUserSex.setText(R.string.woman);
                                break;
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }


    //签名弹出框
    public void showQianmingDialog() {
        // Manual-close mode keeps the dialog open on an over-long entry, so the user can shorten
        // it after the toast. Empty input closes the dialog without changing the signature label.
        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setTitle("请输入你的签名")
                .setInputManualClose(true)
                .setInputHint("不超过20个字符")
                .setInputHeight(120)
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        params.margins = new int[]{75, 65, 75, 65};
                        params.inputType = InputType.TYPE_CLASS_TEXT;

                    }
                })
                .setNegative(getString(R.string.cancel), null)
                .setPositiveInput(getString(R.string.ok), new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        // Limit of 20 characters, counted as Java chars of the entered text.
                        if (text.length() > 20) {
                            Toast.makeText(UserInfoAcitivity.this, "签名信息不能超过20个字符", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!TextUtils.isEmpty(text)) {
                                tvqianming.setText(text);
                            }
                            dialogFragment.dismiss();
                        }

                    }
                }).show(getSupportFragmentManager());

    }

    public void showDialog() {
        // Same input dialog as the signature dialog, but without a length limit. Empty input
        // leaves the nickname label unchanged.
        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setTitle(getResources().getString(R.string.nick_tip))
                .setInputManualClose(true)
                .setInputHint(getString(R.string.use_info_get_name_tip))
                .setInputHeight(120)
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        params.margins = new int[]{75, 65, 75, 65};
                        params.inputType = InputType.TYPE_CLASS_TEXT;

                    }
                })
                .setNegative(getString(R.string.cancel), null)
                .setPositiveInput(getString(R.string.ok), new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        if (!TextUtils.isEmpty(text)) {
                            tvUserNC.setText(text);
                        }
                        dialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager());

    }


    @Override
    public void onSupportActionModeStarted(@NonNull ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }

    /**
     * 上传头像
     */
    private void uploadPic() {
        // With no avatar picked, the token request and upload are skipped, and validation and
        // saving start at once.
        if (imgPath == null) {
            Log.e("info", "imgPath == null");
            toRegist();
            return;
        }
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // From here the chain continues in OnSuccess when the token response arrives.
        showProgressDialog("保存中。。。");
        RetrofitUtils.getInstance().postLogoToken()
                .enqueue(mcallpolicy.getCallbackInstance(UserInfoAcitivity.this));
    }

    /**
     * Sends the edited fields as a JSON body. sex and age go as numbers, and the signature is
     * taken from its label. Without a successful upload, no headpic key is sent.
     */
    private void saveInfo() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        params.put("niceng", username);
        params.put("sex", sex);
        params.put("signature", tvqianming.getText().toString());
        params.put("age", age);
        params.put("province", province);
        params.put("city", city);
        params.put("birthday", birthday);
        if (head != null && !"".equals(head)) {
            params.put("headpic", head);
        }
        RetrofitUtils.getInstance().chgUserInfo(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(UserInfoAcitivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Get the result list of select image paths
                    List<String> path = data.getStringArrayListExtra("select_result");
                    // The picker allows several images, but only the first path becomes the
                    // avatar. It is previewed from a file URI and uploaded on save.
                    imgPath = path.get(0);
                    if (imgPath != null) {
                        ImageLoader.getInstance().displayImage("file://" + imgPath, ivUserTX, ImageLoadoptions.getHeadOptions());
                    } else {
                        Log.e("img", "null" + imgPath);
                    }
                }
                break;
            case 0:
                if (resultCode == RESULT_OK) {
                    // The city picker returns the city and province. The label is built as
                    // "province-city" so toRegist can split it back.
                    city = data.getStringExtra("city");
                    province = data.getStringExtra("Province");
                    Log.e("ThirdUserInfo", "city" + city + "Provice" + province);
                    if (city != null) {
                        if (!TextUtils.isEmpty(province) && !("(null)".equals(province))) {
                            tvCity.setText(province + "-" + city);
                        } else {
                            tvCity.setText(city + "-" + city);
                        }
                    }
                }

                break;
        }
    }

    private void initDatePicker() {
        // The picker range ends at the current moment, so future birthdays cannot be chosen.
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(Date date) { // 回调接口，获得选中的时间
                Calendar selected = Calendar.getInstance();
                selected.setTime(date);
                Calendar nowCalendar = Calendar.getInstance();
                tvUserBirthday.setText(spf.format(selected.getTime()));
                // Age is first the difference in years, for example 30. Moving today into the
                // birth year and comparing shows whether this year's birthday has passed. If it
                // has not, the result drops to 29.
                age = nowCalendar.get(Calendar.YEAR) - selected.get(Calendar.YEAR);
                // 今年的生日还没到则减一岁
                nowCalendar.set(Calendar.YEAR, selected.get(Calendar.YEAR));
                age = nowCalendar.compareTo(selected) > 0 ? age : (age - 1);
                tvUserAge.setText(age + "");

            }

            @Override
            public void handle(String time) {
            }
        }, "1955-01-01 00:00", endTime);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动

    }

    /**
     * Toolbar button, labelled save in edit mode, wired through the generated binding class. It
     * starts the same save chain as the next button.
     */
    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        uploadPic();
    }
}
