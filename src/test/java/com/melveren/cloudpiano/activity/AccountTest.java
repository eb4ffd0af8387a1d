/*
 * Drives the app's account screens under Robolectric by clicking their views and following each
 * activity they start, against the StandInServer that seed starts before every test. Each test
 * then checks the outcome on both sides: the app's MyApplication state and toasts, and the records
 * in the server's store or its /standin/qrLogin replies. Replies arrive asynchronously, so steps
 * wait with AppHost.until and settle with AppHost.idle before reading a field or clicking on. SMS
 * codes are never guessed; the test reads the code the server recorded for the phone through
 * smsCode.
 */
package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.CityActivity;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.ProvinceActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.RegisterActivity;
import com.melveren.cloudpiano.UserInfoAcitivity;
import com.melveren.cloudpiano.UserManageActivity;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.widget.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Scanner;

import stubs.server.StandInServer;
import stubs.server.Store;

/** Log in, register, reset the password and confirm a QR web login, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Static so the static helpers below can reach it; seed reassigns it before every test, so
     * they always see the current test's server.
     */
    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void registersThenLogsInByPasswordAndBySmsCode() throws Exception {
        // While logged out, the Mine tab's user row opens CodeLoginActivity; its toolbar's right
        // button leads to the password LoginActivity, whose register link starts the profile step.
        MainActivity main = AppHost.start();
        View mine = mine(main);
        mine.findViewById(R.id.rl_user_info).performClick();
        AppHost.follow(CodeLoginActivity.class).findViewById(R.id.toolbar_right).performClick();
        AppHost.follow(LoginActivity.class).findViewById(R.id.tv_register).performClick();

        // the profile step of registration: nickname, sex, city
        UserInfoAcitivity info = AppHost.follow(UserInfoAcitivity.class);
        // The nickname row opens an input dialog, which input fills and confirms.
        info.findViewById(R.id.rl_editpro_nick).performClick();
        input("琴童小新");
        // The sex dialog is confirmed without choosing, so whatever it preselects is kept; the
        // stored user later checks as sex "0".
        info.findViewById(R.id.rl_editpro_sex).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pickCity takes the first province and first city; the field then shows province and city
        // joined by a dash.
        info.findViewById(R.id.rl_editpro_city).performClick();
        pickCity(info);
        assertEquals("北京市-北京市", ((TextView) info.findViewById(R.id.tv_editpro_city)).getText().toString());
        info.findViewById(R.id.btn_editpro_next).performClick();

        RegisterActivity register = AppHost.follow(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_register_phone)).setText("13900000001");
        // Sending the code is asynchronous, so the test waits until the server has recorded one
        // for this phone, then idles so the app has handled the reply before the code is typed.
        register.findViewById(R.id.btn_register_getcode).performClick();
        AppHost.until(() -> server.smsCode("13900000001") != null);
        AppHost.idle(200);
        ((EditText) register.findViewById(R.id.et_register_code)).setText(server.smsCode("13900000001"));
        ((EditText) register.findViewById(R.id.et_register_pwd)).setText("piano2024");
        ((EditText) register.findViewById(R.id.et_register_confirm)).setText("piano2024");
        register.findViewById(R.id.btn_register_submit).performClick();
        // The nickname from the profile step showing up in the app's user info marks that
        // registration has finished and the app is logged in as the new user.
        AppHost.until(() -> "琴童小新".equals(MyApplication.newInstance().getUserInfo().getNiceng()));
        String id = MyApplication.newInstance().getUid();
        // The new user is looked up by the uid the app now holds, proving the profile fields
        // reached the server's record.
        JsonObject user = server.store().byId("users", id);
        assertEquals("13900000001", Store.str(user, "phoneNumber"));
        assertEquals("北京市", Store.str(user, "city"));
        assertEquals("0", Store.str(user, "sex"));
        // After registering, the next activity the app starts is RegisterOrganizationActivity.
        assertEquals(RegisterOrganizationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // by password: a wrong one is refused with the server's message
        signOut();
        // signOut only clears local state, so the Mine tab again sends the tap to
        // CodeLoginActivity.
        mine.findViewById(R.id.rl_user_info).performClick();
        AppHost.follow(CodeLoginActivity.class).findViewById(R.id.toolbar_right).performClick();
        LoginActivity login = AppHost.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("piano2025");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the uid empty.
        assertEquals("", MyApplication.newInstance().getUid());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("piano2024");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the sign of success; the uid must then equal the one
        // registration produced.
        AppHost.until(login::isFinishing);
        assertEquals(id, MyApplication.newInstance().getUid());
        // the password travels in the request's body, not in its address
        assertNull(RetrofitUtils.getInstance().postLogin("13900000001", "x").request().url().queryParameter("password"));
        // Resuming MainActivity makes the Mine tab show the logged-in user's nickname.
        AppHost.comeBack(main);
        AppHost.until(() -> "琴童小新".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));

        // by SMS code
        signOut();
        // The phone already has a code from registration, which is why signInByCode waits on the
        // count of codes rather than on smsCode being non-null.
        AppHost.until(signInByCode(mine, "13900000001")::isFinishing);
        assertEquals(id, MyApplication.newInstance().getUid());
        assertEquals("琴童小新", MyApplication.newInstance().getUserInfo().getNiceng());
    }

    @Test
    public void aNewPhoneSignsInByCodeSetsItsNicknameAndGetsChat() throws Exception {
        MainActivity main = AppHost.start();
        // An unknown phone is signed in by code and then asked for a nickname on SetHeadActivity,
        // which reuses the et_login_phone id for that field.
        signInByCode(mine(main), "13900000009");
        SetHeadActivity setHead = AppHost.started(SetHeadActivity.class);
        ((EditText) setHead.findViewById(R.id.et_login_phone)).setText("夜曲少年");
        setHead.findViewById(R.id.btn_next).performClick();
        AppHost.until(setHead::isFinishing);
        assertEquals("夜曲少年", MyApplication.newInstance().getUserInfo().getNiceng());

        // its chat is logged in: a chat message reaches the badge
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // A message delivered to the chat manager must turn into a badge showing "1" somewhere in
        // MainActivity's views.
        assertTrue(EMClient.getInstance().chatManager().deliverMessage(new EMMessage("yhyf", new HashMap<>())));
        AppHost.until(() -> AppHost.find(main.getWindow().getDecorView(), BadgeView.class, "1") != null);
    }

    @Test
    public void resetsThePasswordSoOnlyTheNewOneLogsIn() throws Exception {
        // Logging in before start means MainActivity opens already signed in, so the Mine tab's
        // settings row opens UserManageActivity instead of the code login.
        AppHost.login("13800000003", "user123");
        MainActivity main = AppHost.start();
        mine(main).findViewById(R.id.rl_user_set).performClick();
        AppHost.follow(UserManageActivity.class).findViewById(R.id.rl_user_password).performClick();
        ResetPassword reset = AppHost.follow(ResetPassword.class);
        ((EditText) reset.findViewById(R.id.et_phone)).setText("13800000003");
        reset.findViewById(R.id.tv_send).performClick();
        AppHost.until(() -> server.smsCode("13800000003") != null);
        AppHost.idle(200);
        ((EditText) reset.findViewById(R.id.et_auth_code)).setText(server.smsCode("13800000003"));
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass88");
        reset.findViewById(R.id.btn_next).performClick();
        AppHost.until(reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset also signs the app out.
        assertEquals("", MyApplication.newInstance().getUid());

        LoginActivity login = AppHost.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("user123");
        login.findViewById(R.id.btn_login).performClick();
        // The old password is now refused; AppHost.login with the new one succeeds and restores
        // uid 1003.
        AppHost.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.login("13800000003", "newpass88");
        assertEquals("1003", MyApplication.newInstance().getUid());
    }

    @Test
    public void theScannerOpensOnceTheCameraIsAllowed() throws Exception {
        AppHost.login("13800000002", "teacher123");
        MainActivity main = AppHost.start();
        // Tab 1 is the classroom tab; without the camera permission, its scan icon asks for it
        // instead of opening the scanner.
        AppHost.tab(main, 1, PianoClassRoomFragment.class).getView().findViewById(R.id.iv_circle_vedio).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // the user allows the camera in the system's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no permission dialog, so the grant and the activity's callback are
        // both done by hand, in that order, before the scanner can start.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.follow(ScannerActivity.class);
    }

    @Test
    public void teacherConfirmsAWebLoginByScanningItsCode() throws Exception {
        AppHost.login("13800000002", "teacher123");
        MainActivity main = AppHost.start();
        // Granting first lets the same tap open ScannerActivity at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHost.tab(main, 1, PianoClassRoomFragment.class).getView().findViewById(R.id.iv_circle_vedio).performClick();
        ScannerActivity scanner = AppHost.follow(ScannerActivity.class);

        // the web page shows a code the server issued; the camera sees it
        JsonObject qr = get("/standin/qrLogin");
        ((cn.bingoogolapple.qrcode.core.QRCodeView) scanner.findViewById(R.id.qrcode_zxingview))
                .onCameraFrame(Store.str(qr, "url"));
        // The scanner view gets the code's url as if the camera had decoded it, which starts
        // ConfirmLoginActivity.
        ConfirmLoginActivity confirm = AppHost.follow(ConfirmLoginActivity.class);
        String scancode = Store.str(qr, "scancode");
        // The server moves the code to state "1" once the app reports the scan; confirming must
        // then move it to "2" and bind it to the teacher's id 1001.
        AppHost.until(() -> "1".equals(Store.str(get("/standin/qrLogin?scancode=" + scancode), "state")));
        confirm.findViewById(R.id.confirmlogin).performClick();
        AppHost.until(confirm::isFinishing);
        JsonObject state = get("/standin/qrLogin?scancode=" + scancode);
        assertEquals("2", Store.str(state, "state"));
        assertEquals("1001", Store.str(state, "userId"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        CodeLoginActivity codeLogin = AppHost.open(CodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class));
        ((EditText) codeLogin.findViewById(R.id.et_login_phone)).setText("13800000003");
        codeLogin.findViewById(R.id.tv_send).performClick();
        AppHost.until(() -> server.smsCode("13800000003") != null);
        AppHost.idle(200);
        // Picks a code certain to differ from the sent one: if the server sent 123456 the test
        // types 654321, otherwise 123456.
        String wrong = server.smsCode("13800000003").equals("123456") ? "654321" : "123456";
        ((EditText) codeLogin.findViewById(R.id.et_login_password)).setText(wrong);
        codeLogin.findViewById(R.id.btn_login).performClick();
        AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyApplication.newInstance().getUid());
    }

    @Test
    public void anEmptyPhoneFieldSendsNoCode() throws Exception {
        CodeLoginActivity codeLogin = AppHost.open(CodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class));
        assertEquals("", ((EditText) codeLogin.findViewById(R.id.et_login_phone)).getText().toString());
        // The empty phone is rejected locally with a toast; the idle gives any request time to
        // arrive, and the smsCodes collection must stay empty.
        codeLogin.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        AppHost.idle(300);
        assertTrue(server.store().all("smsCodes").isEmpty());
    }

    @Test
    public void loggedOutTapsOnTheMineTabGoToCodeLogin() throws Exception {
        MainActivity main = AppHost.start();
        View mine = mine(main);
        // Every one of the six Mine rows must send a logged-out user to CodeLoginActivity.
        for (int row : new int[]{R.id.rl_user_info, R.id.rl_user_collect, R.id.rl_user_comments,
                R.id.rl_user_set, R.id.rl_user_money, R.id.rl_user_news}) {
            mine.findViewById(row).performClick();
            // Finishing each login screen keeps the next follow from finding a leftover one.
            AppHost.follow(CodeLoginActivity.class).finish();
        }
    }

    private static View mine(MainActivity main) throws Exception {
        // Tab 3 is the Mine tab; its fragment's root view holds all rows the tests tap.
        return AppHost.tab(main, 3, MineFragment.class).getView();
    }

    /** Taps 点击登录 on the Mine tab and signs in with the code the server sends to that phone. */
    private static CodeLoginActivity signInByCode(View mine, String phone) throws Exception {
        mine.findViewById(R.id.rl_user_info).performClick();
        CodeLoginActivity codeLogin = AppHost.follow(CodeLoginActivity.class);
        ((EditText) codeLogin.findViewById(R.id.et_login_phone)).setText(phone);
        // Counting codes before sending and waiting for the count to grow works even when the
        // phone already has an older code, where smsCode would be non-null at once.
        int sent = server.store().all("smsCodes").size();
        codeLogin.findViewById(R.id.tv_send).performClick();
        AppHost.until(() -> server.store().all("smsCodes").size() > sent);
        AppHost.idle(200);
        ((EditText) codeLogin.findViewById(R.id.et_login_password)).setText(server.smsCode(phone));
        // The code login is returned without waiting, so callers decide what to wait for, for
        // example its finishing.
        codeLogin.findViewById(R.id.btn_login).performClick();
        return codeLogin;
    }

    /** Types into the input dialog that is showing and confirms it. */
    private static void input(String text) throws Exception {
        AppHost.idle(50);
        // The dialog is found through the latest shown dialog's window; its first EditText takes
        // the text and its 确定 button confirms.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.find(root, EditText.class, null).setText(text);
        AppHost.find(root, TextView.class, "确定").performClick();
        AppHost.idle(50);
    }

    /** Picks the first province and its first city, and hands the result back to the caller. */
    private static void pickCity(Activity caller) throws Exception {
        ProvinceActivity province = AppHost.follow(ProvinceActivity.class);
        ((ListView) province.findViewById(R.id.lv_p)).performItemClick(null, 0, 0);
        CityActivity city = AppHost.follow(CityActivity.class);
        ((ListView) city.findViewById(R.id.lv_p)).performItemClick(null, 0, 0);
        // The results travel in reverse order of opening: the city's result goes to the province
        // screen first, and only then does the province's result reach the caller.
        AppHost.result(city, province);
        AppHost.result(province, caller);
    }

    /** Signs out as the settings screen does, once the replies on their way have arrived. */
    private static void signOut() throws Exception {
        // Idling first lets replies still on their way land before the state is cleared, so they
        // cannot set the login again afterwards.
        AppHost.idle(500);
        MyApplication app = MyApplication.newInstance();
        app.setLogin(false);
        app.setUserInfo(new UserInfoData());
    }

    /** A GET of the stand-in server (as the web page would), its resultData. */
    private static JsonObject get(String path) throws Exception {
        // Reads the whole body with the \A delimiter; an empty body would make next throw. Only
        // the resultData object is returned.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("resultData");
        }
    }
}
