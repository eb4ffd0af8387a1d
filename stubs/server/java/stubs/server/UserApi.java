package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the backend API: user-api (SMS codes, logins, registration, password reset,
 * profile, QR logins of the web page).
 *
 * Users live in the "users" collection with the field names of UserInfoData (id, userType,
 * userName, phoneNumber, niceng, headpic, ...) plus "password", stored as the app sends it:
 * UtilsTool.md5(plain password + phone). SMS codes are random, kept in "smsCodes"
 * {id (the smId), phone, type "login"/"register"/"password", code, used}; the server logs each
 * code it "sends" and GET /standin/sms?phone=... returns the last one.
 */
public class UserApi {

    private final Store store;
    private final Random random = new SecureRandom();

    public UserApi(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("user-api/user/getAVerifiCode", this::getAVerifiCode);
        routes.put("user-api/user/getRegVerifiCode", this::getRegVerifiCode);
        routes.put("user-api/user/aLogin", this::aLogin);
        routes.put("user-api/user/login", this::login);
        routes.put("user-api/user/register", this::register);
        routes.put("user-api/user/getMyInfo", this::getMyInfo);
        routes.put("user-api/user/getFPVerifiCode", this::getFPVerifiCode);
        routes.put("user-api/user/changePassword", this::changePassword);
        routes.put("user-api/user/chgNichengOrHeadpic", this::chgUserInfo);
        routes.put("user-api/user/chgUserInfo", this::chgUserInfo);
        routes.put("user-api/user/scanLogin", this::scanLogin);
        routes.put("user-api/user/confirmLogin", this::confirmLogin);
        routes.put("user-api/user/cancelLogin", this::cancelLogin);
        routes.put("standin/qrLogin", this::qrLogin);
    }

    /** Code for logging in by SMS (phonenum); resultData is the smId. */
    Reply getAVerifiCode(Req req) {
        return sendCode(req.text("phonenum"), "login");
    }

    /** Code for registering (phonenum); a phone already registered gets none. */
    Reply getRegVerifiCode(Req req) {
        String phone = req.text("phonenum");
        if (userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        return sendCode(phone, "register");
    }

    /**
     * Login by SMS code (username = phone, scode, smId). A phone with no account gets a new
     * normal user with no nickname (the app then sends it to SetHeadActivity) and a chat account,
     * as register gives.
     */
    Reply aLogin(Req req) {
        String phone = req.text("username");
        if (phone.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        String err = useCode(phone, req.text("scode"), req.str("smId"), "login");
        if (err != null) {
            return Reply.fail(err);
        }
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userType", "3");
            user.addProperty("userName", phone);
            user.addProperty("phoneNumber", phone);
            user.addProperty("password", "");
            user.addProperty("niceng", "");
            user.addProperty("headpic", "");
            user.addProperty("heatAmount", "0");
            store.insert("users", user);
            user.addProperty("hxUsername", "hx" + Store.str(user, "id"));
            user.addProperty("hxPassword", "hx" + Store.str(user, "id") + "pw");
            StandInServer.log("new user " + Store.str(user, "id") + " for " + phone);
        }
        return Reply.ok(loginResult(user));
    }

    /** Login by password (username = phone, password as UtilsTool.md5(password + phone)). */
    Reply login(Req req) {
        JsonObject user = userByPhone(req.text("username"));
        String password = req.text("password");
        if (user == null || password.isEmpty() || !password.equalsIgnoreCase(Store.str(user, "password"))) {
            return Reply.fail("用户名或密码错误");
        }
        return Reply.ok(loginResult(user));
    }

    /**
     * Registration: JSON body {phoneNumber, password, scode, smId, niceng, sex, birthday, age,
     * province, city, headpic}; creates a normal user (userType "3") with a chat account
     * (hxUsername, hxPassword), resultData is its id.
     */
    Reply register(Req req) {
        String phone = req.text("phoneNumber");
        if (phone.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        if (userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        String err = useCode(phone, req.text("scode"), req.str("smId"), "register");
        if (err != null) {
            return Reply.fail(err);
        }
        JsonObject user = new JsonObject();
        user.addProperty("userType", "3");
        user.addProperty("userName", phone);
        user.addProperty("phoneNumber", phone);
        user.addProperty("password", req.text("password"));
        for (String f : new String[]{"niceng", "sex", "birthday", "age", "province", "city", "headpic"}) {
            user.addProperty(f, "headpic".equals(f) ? headpic(req) : req.text(f));
        }
        user.addProperty("heatAmount", "0");
        store.insert("users", user);
        user.addProperty("hxUsername", "hx" + Store.str(user, "id"));
        user.addProperty("hxPassword", "hx" + Store.str(user, "id") + "pw");
        StandInServer.log("registered user " + Store.str(user, "id") + " for " + phone);
        return Reply.ok(Store.str(user, "id"));
    }

    /** The profile of userId (UserInfoData). */
    Reply getMyInfo(Req req) {
        String id = req.text("userId");
        if (id.isEmpty()) {
            return Reply.fail("用户id不能为空");
        }
        JsonObject user = store.byId("users", id);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(userInfo(store, user));
    }

    /** Code for resetting a forgotten password (phonenum); only a registered phone gets one. */
    Reply getFPVerifiCode(Req req) {
        String phone = req.text("phonenum");
        if (!phone.isEmpty() && userByPhone(phone) == null) {
            return Reply.fail("该手机号未注册");
        }
        return sendCode(phone, "password");
    }

    /** New password (phonenum, password as UtilsTool.md5(password + phone), smId, scode). */
    Reply changePassword(Req req) {
        String phone = req.text("phonenum");
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        String err = useCode(phone, req.text("scode"), req.str("smId"), "password");
        if (err != null) {
            return Reply.fail(err);
        }
        user.addProperty("password", req.text("password"));
        return Reply.ok(Store.str(user, "id"));
    }

    /**
     * Profile changes (JSON body userId and the fields of UserInfoData that change: niceng,
     * headpic, sex, signature, age, province, city, birthday); empty values keep the stored ones.
     */
    Reply chgUserInfo(Req req) {
        JsonObject user = store.byId("users", req.text("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        for (String f : new String[]{"niceng", "headpic", "sex", "signature", "age", "province", "city", "birthday"}) {
            String v = req.text(f);
            if (!v.isEmpty()) {
                user.addProperty(f, "headpic".equals(f) ? headpic(req) : v);
            }
        }
        return Reply.ok(Store.str(user, "id"));
    }

    /** The headpic sent: the key of an upload becomes the address the upload is served at. */
    private String headpic(Req req) {
        String key = req.text("headpic");
        return UploadApi.stored(store, key) != null ? "http://" + req.header("Host") + "/files/" + key : key;
    }

    /**
     * A web page's QR login, as the stand-in's own endpoint for the web side (the app calls none):
     * without scancode it issues a new code {scancode, url (what the QR code holds), state "0"};
     * with ?scancode= it returns that code's state: "0" waiting, "1" scanned, "2" confirmed
     * (userId: who logged in), "3" cancelled. Kept in "qrLogins".
     */
    Reply qrLogin(Req req) {
        String code = req.text("scancode");
        if (!code.isEmpty()) {
            JsonObject qr = store.find("qrLogins", "scancode", code);
            return qr == null ? Reply.fail("二维码不存在") : Reply.ok(Store.pick(qr, "scancode", "url", "state", "userId"));
        }
        JsonObject qr = new JsonObject();
        qr.addProperty("scancode", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        qr.addProperty("url", "http://" + req.header("Host") + "/user-api/user/webLogin?scancode=" + Store.str(qr, "scancode"));
        qr.addProperty("state", "0");
        store.insert("qrLogins", qr);
        return Reply.ok(Store.pick(qr, "scancode", "url", "state"));
    }

    /**
     * The app scanned a web login code (username = phone, password as stored, scancode); the code
     * is then "scanned" by that user, and resultData is the authcode that confirmLogin needs.
     */
    Reply scanLogin(Req req) {
        JsonObject user = userByPhone(req.text("username"));
        String password = req.text("password");
        if (user == null || password.isEmpty() || !password.equalsIgnoreCase(Store.str(user, "password"))) {
            return Reply.fail("用户名或密码错误");
        }
        JsonObject qr = store.find("qrLogins", "scancode", req.text("scancode"));
        if (qr == null || !"0".equals(Store.str(qr, "state"))) {
            return Reply.fail("二维码已失效");
        }
        qr.addProperty("state", "1");
        qr.addProperty("userId", Store.str(user, "id"));
        qr.addProperty("authcode", String.format("%06d", random.nextInt(1000000)));
        return Reply.ok(Store.str(qr, "authcode"));
    }

    /** The user confirms the web login (scancode, authcode from scanLogin). */
    Reply confirmLogin(Req req) {
        JsonObject qr = store.find("qrLogins", "scancode", req.text("scancode"));
        if (qr == null || !"1".equals(Store.str(qr, "state")) || !req.text("authcode").equals(Store.str(qr, "authcode"))) {
            return Reply.fail("二维码已失效");
        }
        qr.addProperty("state", "2");
        return Reply.ok(Store.str(qr, "userId"));
    }

    /** The user refuses the web login (scancode). */
    Reply cancelLogin(Req req) {
        JsonObject qr = store.find("qrLogins", "scancode", req.text("scancode"));
        if (qr == null || "2".equals(Store.str(qr, "state"))) {
            return Reply.fail("二维码已失效");
        }
        qr.addProperty("state", "3");
        return Reply.ok(req.text("scancode"));
    }

    /**
     * A user as UserInfoData: the stored fields without the password, with the counts of
     * follows (attrNum), fans (fansNum) and circle works (worksNum) worked out from the data.
     */
    public static JsonObject userInfo(Store store, JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        String id = Store.str(user, "id");
        info.addProperty("attrNum", String.valueOf(store.where("follows", "userId", id).size()));
        info.addProperty("fansNum", String.valueOf(store.where("follows", "aUserId", id).size()));
        info.addProperty("worksNum", String.valueOf(store.where("works", "userId", id).stream().filter(WorksApi::inCircle).count()));
        return info;
    }

    private JsonObject loginResult(JsonObject user) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", Store.str(user, "id"));
        r.addProperty("userName", Store.str(user, "userName"));
        r.addProperty("userType", Store.str(user, "userType"));
        r.addProperty("headpic", Store.str(user, "headpic"));
        r.addProperty("niceng", Store.str(user, "niceng"));
        r.addProperty("password", Store.str(user, "password"));
        return r;
    }

    private JsonObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (JsonObject u : store.all("users")) {
            if (phone.equals(Store.str(u, "phoneNumber")) || phone.equals(Store.str(u, "userName"))) {
                return u;
            }
        }
        return null;
    }

    private Reply sendCode(String phone, String type) {
        if (phone.isEmpty()) {
            return Reply.fail("手机号不能为空");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", type);
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        sms.addProperty("used", false);
        sms.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("smsCodes", sms);
        StandInServer.log("SMS to " + phone + ": code " + Store.str(sms, "code")
                + " (smId " + Store.str(sms, "id") + ", " + type + ")");
        return Reply.ok(Store.str(sms, "id"));
    }

    /**
     * Checks a code against the one sent under smId (or, with no smId, the last one sent to the
     * phone for this purpose) and uses it up; returns the failure message, or null when good.
     */
    private String useCode(String phone, String code, String smId, String type) {
        JsonObject sms = null;
        if (smId != null && !smId.isEmpty()) {
            sms = store.byId("smsCodes", smId);
        } else {
            List<JsonObject> sent = store.where("smsCodes", "phone", phone);
            for (JsonObject s : sent) {
                if (type.equals(Store.str(s, "type"))) {
                    sms = s;
                }
            }
        }
        if (sms == null || !phone.equals(Store.str(sms, "phone")) || !type.equals(Store.str(sms, "type"))
                || sms.get("used").getAsBoolean() || !code.equals(Store.str(sms, "code"))) {
            return "验证码错误";
        }
        sms.addProperty("used", true);
        return null;
    }
}
