/*
 * Sets up the app's third-party services when the process starts and holds process-wide state: the
 * signed-in user, device connections and playback settings. onCreate() initialises push,
 * streaming, preferences, analytics, chat notifications, a video cache proxy and the image loader,
 * then registers lifecycle callbacks that count started activities. The first time that count
 * returns to zero, the callbacks register a call-state listener that pauses MIDI playback through
 * the bound piano service when the phone rings. User data is stored as JSON in SharedPreferences
 * under "userInfo" and "userLoginInfo"; the getters reload userType and userId from there while
 * those fields are null or empty, and the setters write preferences and fields together. Other
 * classes reach this object through the static newInstance().
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.view.autoscrollviewpager.ListUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.melveren.cloudpiano.ActivityManager;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.entity.UserInfo;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.connect.MyDevice;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    private int current;//现在的midi数据
    private String useConnecttion;
    //WIFI
    private List<MyDevice> wifiList;
    private List<String> ipList;
    //蓝牙
    private List<MyDevice> blueList;
    /**
     * 用户信息
     */
    private static UserInfoData userInfo = new UserInfoData();
    /**
     * 当前用户身份
     */
    private String userType = null;
    /**
     * 当前用户id
     */
    public String userId = "";
    /**
     * 分店id
     */
    public String branchId = "";
    /**
     * Assigned partway through onCreate(), so newInstance() returns null before that point.
     */
    private static MyApplication instance;
    //处于前台的Activity数量，为0时应用退到后台
    private int mStartedActivityCount;
    //来电监听，只注册一次
    private MyPhoneStateListener mPhoneStateListener;
    //连接的蓝牙设备
    public MyDevice connectblueed;
    private List<SelectionData> selectionDatas;//曲目之中用来放歌曲数据,因为是私有的变量，供全体activity使用
    private String playMode;
    private int currentMidiVolume;
    private int currentMoveVolume;
    private int backWidth;
    private int backHeight;

    private String userName;
    /**
     * Public and also behind getters and setters; both routes touch the same field, and
     * getUseConnecttion() reads the first two.
     */
    public boolean isConnectBLE;
    public boolean isConnectWifi;
    public boolean isPlay;
    /**
     * Set from outside by setBinder(); the call listener checks it for null, since a call can ring
     * before any binding exists.
     */
    private MyPianoService.MyBinder binder;
    public Object moreComment;
    /**
     * "3" is also the fallback that getUserInfo() assigns when the stored type is empty, so a user
     * saved without a type counts as normal.
     */
    public boolean isNormal() {
        return "3".equals(getUserType());
    }

    /**
     * Flags only stored here with getters and setters; their meaning is set by the callers.
     */
    private boolean isPlayMidi;
    private boolean isDown;
    private boolean isUpdate;

    private void initJPush() {
        // parseBoolean("true") is always true, so JPush runs in debug mode.
        boolean debugModel = Boolean.parseBoolean("true");
        JPushInterface.setDebugMode(debugModel);
        JPushInterface.init(this);                     // 初始化 JPush
    }

    public static MyApplication newInstance() {
        return instance;
    }

    public boolean isOrgra() {
        return "4".equals(getUserType());
    }
    public boolean isTeacher() {
        return "2".equals(getUserType());
    }

    public boolean isStudent() {
        return "1".equals(getUserType());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initJPush();
        StreamingEnv.init(getApplicationContext());//七牛云推流初始化
        // Must precede any other SharedPreferencesUtils call; it also blanks the saved Bluetooth
        // device name and address on every process start.
        initSharedPreferencesUtils();
        UmengUtils.initUmeng(this);
        instance = this;
        // HttpProxyCacheServer serves remote media through a local proxy that caches it on disk,
        // here capped at 1024 * 1024 * 1024 bytes; getProxy() exposes it.
        proxy = new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();
        initEaseUI();
        initImageLoader(getApplicationContext());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        registerActivityLifecycleCallbacks();
    }

    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // mStartedActivityCount counts started activities. A change from 0 to 1 means the app
                // came to the foreground, and a return to 0 means it went to the background.
                mStartedActivityCount++;
                if (mStartedActivityCount == 1) {
                    Log.e("appliction", "从后台回到了前台");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivityCount--;
                // Registration waits for the first move to the background, and the null check
                // keeps it to one listener for the process lifetime, so rings before the app first
                // leaves the foreground are not observed.
                if (mStartedActivityCount == 0) {
                    Log.e("appliction", "从前台回到了后台");
                    if (mPhoneStateListener == null) {
                        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        mPhoneStateListener = new MyPhoneStateListener();
                        //开启监听
                        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install() runs in attachBaseContext() so classes from secondary dex files are
        // loadable before onCreate() touches them.
        MultiDex.install(this);
    }

    private void initSharedPreferencesUtils() {
        // The preferences file is named after the app_name string resource.
        SharedPreferencesUtils.init(this, getResources().getString(R.string.app_name));
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME","");
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES","");

    }

    public void initEaseUI() {
        EaseUI.getInstance().init(this, null);
        EaseNotifier easeNotifier = EaseUI.getInstance().getNotifier();
        // Only messages whose ext map has a "businessType" key get a custom title and text, taken
        // from its "title" and "content" entries; other messages get empty strings. Tapping any
        // notification opens MainActivity.
        EaseNotifier.EaseNotificationInfoProvider easeNotificationInfoProvider = new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getTitle(EMMessage emMessage) {
                Map<String, Object> ext = emMessage.ext();
                if (ext != null && ext.containsKey("businessType")) {
                    return ext.get("title").toString();
                }
                return "";
            }

            @Override
            public String getDisplayedText(EMMessage emMessage) {
                Map<String, Object> ext = emMessage.ext();
                if (ext != null && ext.containsKey("businessType")) {
                    return ext.get("content").toString();
                }
                return "";
            }

            @Override
            public String getLatestText(EMMessage emMessage, int i, int i1) {
                Map<String, Object> ext = emMessage.ext();
                if (ext != null && ext.containsKey("businessType")) {
                    return ext.get("content").toString();
                }
                return "";
            }

            @Override
            public Intent getLaunchIntent(EMMessage emMessage) {
                return new Intent(getApplicationContext(), MainActivity.class);
            }

            @Override
            public int getSmallIcon(EMMessage emMessage) {
                return R.mipmap.app_icon;
            }
        };
        easeNotifier.setNotificationInfoProvider(easeNotificationInfoProvider);

    }



    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfoData getUserInfo() {
        // Gson returns null for a missing "userInfo" string, which is replaced by an empty
        // UserInfoData. Example: a stored user with userType "" sets userType to "3" and userId to
        // the stored id. If parsing throws, userInfo is reset but userType and userId keep their
        // old values.
        Gson gson = new Gson();
        try {
            userInfo = gson.fromJson(SharedPreferencesUtils.getString("userInfo"), UserInfoData.class);
            if (userInfo == null) {
                userInfo = new UserInfoData();
            }
            userType = userInfo.getUserType();
            userId = userInfo.getId();
            if(TextUtils.isEmpty(userType)){
                userType = "3";
            }
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = new UserInfoData();
        }
        if (userInfo == null) {
            userInfo = new UserInfoData();
        }
        return userInfo;
    }

    /**
     * 获取用户身份
     *
     * @return
     */
    public String getUserType() {
        // Loads only while userType is null; afterwards the cached value is returned until
        // getUserInfo(), setUserLoginInfo() or setUserInfo() replaces it.
        if(userType==null){
            getUserInfo();
        }
        return userType;
    }

    /**
     * 获取用户登录id
     */
    public void getUserLoginInfo() {
        // Reads only the id from "userLoginInfo"; no stored string, a null id, an empty id or a
        // parse error all leave userId as "".
        Gson gson = new Gson();
        try {
            if(TextUtils.isEmpty(SharedPreferencesUtils.getString("userLoginInfo"))){
                userId = "";
                return;
            }
            UserInfo userInfo = gson.fromJson(SharedPreferencesUtils.getString("userLoginInfo"), UserInfo.class);
            this.userId = userInfo.getUserId();
            if(userId == null || "".equals(userId) || userId.length()<1){
                this.userId = "";

            } ;
        } catch (Exception e) {
            this.userId = "";
            e.printStackTrace();
        }

    }

    /**
     * 获取用户Id
     *
     * @return
     */
    public String getUid() {
        // While userId is empty, each call goes back to preferences, so a signed-out app rereads
        // "userLoginInfo" on every call.
        if(userId == null || "".equals(userId)){
            getUserLoginInfo();
        }
       return userId;
    }

    public boolean isHasTeacher(){
        return  SharedPreferencesUtils.getBoolean("isHasTeacher");
    }

    public void setHasTeacher(boolean isHasTeacher){
        SharedPreferencesUtils.saveBoolean("isHasTeacher",isHasTeacher);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    HttpProxyCacheServer proxy;

    public HttpProxyCacheServer getProxy() {
        return proxy;
    }
    /**
     * Acts only on CALL_STATE_RINGING, pausing playback through the bound service when both binder
     * and service exist; answering or ending a call does nothing here.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            //来电时执行代码
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电并且正在响铃（没有接听）时
                    if(null !=binder&&null!=binder.getMyPianoService()){
                        binder.getMyPianoService().playMidiPause();

                    }
                    break;
            }
        }
    }

    /**
     * Both a non-empty user id and the "islogin" flag are needed; getUid() may reload the id from
     * preferences first.
     */
    public boolean isLogin() {
        if(TextUtils.isEmpty(getUid())){
            return false;
        }
        return SharedPreferencesUtils.getBoolean("islogin");
    }

    /**
     * 保存用户id,和用户身份
     */
    public void setUserLoginInfo(UserInfo info) {
        // Marks the session logged in before saving, so isLogin() is true as soon as the id is
        // non-empty; userId and userType follow the given info.
        setLogin(true);
        Gson gson = new Gson();
        SharedPreferencesUtils.saveString("userLoginInfo", gson.toJson(info));
        this.userId = info.getUserId();
        this.userType = info.getUserType();
    }
    /**
     * 保存个人信息
     */
    public void setUserInfo(UserInfoData userInfo) {
        Gson gson = new Gson();
        // When the new record has a phone number but no password, the password of the user held so
        // far is carried over; this must run before the static field is overwritten below.
        // Example: saving a profile edit that omits the password keeps the stored one.
        if (TextUtils.isEmpty(userInfo.getPassWord()) && !TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            userInfo.setPassWord(MyApplication.userInfo.getPassWord());
        }
        SharedPreferencesUtils.saveString("userInfo", gson.toJson(userInfo));
        this.userInfo = userInfo;
        this.userId = userInfo.getId();
        this.userType = userInfo.getUserType();
        if(!TextUtils.isEmpty(this.userInfo.getUserName())){
            setUserName(this.userInfo.getUserName());
        }
        // Also rebuilds and saves the login info from the same id and type, so saving a profile
        // marks the user logged in.
        UserInfo info = new UserInfo();
        info.setUserId(userInfo.getId());
        info.setUserType(userInfo.getUserType());
        setUserLoginInfo(info);;
    }

    //ImageLoader初始化
    public static void initImageLoader(Context context) {

        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // NORM_PRIORITY - 2 is 5 - 2 = 3, so image loading runs below normal threads.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // 2 * 1024 * 1024 = 2,097,152 bytes (2 MiB) of decoded bitmaps, dropping the least
        // frequently used when full.
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize(2 * 1024 * 1024);
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO serves the most recently requested image first, so images newly shown while
        // scrolling load before older requests.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(100);
        config.diskCache(new UnlimitedDiskCache(cacheDir));

        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());

        config.writeDebugLogs(); // Remove for release app

        // Connect timeout 5 s and read timeout 30 s, given in milliseconds.
        config.imageDownloader(new BaseImageDownloader(context, 5 * 1000,
                30 * 1000));

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    public void setisPlay(boolean isPlay){
        this.isPlay = isPlay;
    }

    //返回现在的midi数据
    public int getCurrent() {
        return current;
    }

    //设置现在的显示的midi数据
    public void setCurrent(int current) {
        this.current = current;
    }

    public List<SelectionData> getSelectionDatas() {
        return selectionDatas;
    }

    public void setSelectionDatas(List<SelectionData> selectionDatas) {
        this.selectionDatas = selectionDatas;
    }

    public void setLogin(boolean isLogin){
        SharedPreferencesUtils.saveBoolean("islogin",isLogin);
    }

    public MyPianoService.MyBinder getBinder() {
        return binder;
    }

    public void setBinder(MyPianoService.MyBinder binder) {
        this.binder = binder;
    }


    public List<String> getIpList() {
        return ipList;
    }

    public void setIps(List<String> ips) {
        this.ipList = ips;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public int getCurrentMidiVolume() {
        return currentMidiVolume;
    }

    public void setCurrentMidiVolume(int currentMidiVolume) {
        this.currentMidiVolume = currentMidiVolume;
    }


    public int getBackWidth() {
        return backWidth;
    }

    public void setBackWidth(int backWidth) {
        this.backWidth = backWidth;
    }

    public int getBackHeight() {
        return backHeight;
    }

    public void setBackHeight(int backHeight) {
        this.backHeight = backHeight;
    }

    public int getCurrentMoveVolume() {
        return currentMoveVolume;
    }

    public void setCurrentMoveVolume(int currentMoveVolume) {
        this.currentMoveVolume = currentMoveVolume;
    }
    /**
     * Derived from isConnectBLE and isConnectWifi, checking Bluetooth first, so both true gives
     * BLUE_CONNECT and both false gives NONE_CONNECT.
     */
    public String getUseConnecttion(){
        if(isConnectBLE){
            return ActionUtils.BLUE_CONNECT;
        }else if(isConnectWifi()){
            return ActionUtils.WIFI_CONNECT;
        }
        return ActionUtils.NONE_CONNECT;
    }

    public void setUseConnecttion(String useConnecttion) {
        this.useConnecttion = useConnecttion;
    }

    /**
     * A null or empty list is replaced with a new ArrayList held in the field, so callers always
     * get a non-null list they can add to, which later calls return again.
     */
    public List<MyDevice> getWifiList() {
        if(null == this.wifiList||ListUtils.isEmpty(wifiList)){
            this.wifiList =new ArrayList<>();
        }
        return wifiList;
    }

    public void setWifiList(List<MyDevice> wifiList) {
        this.wifiList = wifiList;
    }

    public List<MyDevice> getBlueList() {
        if(null == this.blueList||ListUtils.isEmpty(blueList)){
            this.blueList = new ArrayList<>();
        }
        return blueList;
    }

    public void setBlueList(List<MyDevice> blueList) {
        this.blueList = blueList;
    }


    public boolean isConnectBLE() {
        return isConnectBLE;
    }

    public void setConnectBLE(boolean connectBLE) {
        isConnectBLE = connectBLE;
    }

    public boolean isConnectWifi() {
        return isConnectWifi;
    }

    public void setConnectWifi(boolean connectWifi) {
        isConnectWifi = connectWifi;
    }

    /**
     * "ble" clears the connected mark on Bluetooth devices, "wifi" on Wi-Fi devices, and any other
     * value, including null, on both; lists that are still null are skipped, not created.
     */
    public  void reSetConnect(String type){
        if("ble".equals(type)){
            if(blueList != null) {
                for (int i = 0; i < blueList.size(); i++) {
                    blueList.get(i).setConnect(false);
                }
            }
        }else if("wifi".equals(type)){
            if(wifiList != null) {
                for (int i = 0; i < wifiList.size(); i++) {
                    wifiList.get(i).setConnect(false);
                }
            }
        }else{
            if(wifiList != null) {
                for (int i = 0; i < wifiList.size(); i++) {
                    wifiList.get(i).setConnect(false);
                }
            }
            if(blueList != null) {
                for (int i = 0; i < blueList.size(); i++) {
                    blueList.get(i).setConnect(false);
                }
            }
        }
    }

    /**
     * Android calls onTerminate() only in emulated processes, never on production devices, so this
     * log line is not a shutdown hook.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("aa", "onTerminate");
    }


    public void ExitApp(){
        // Saved device keys are blanked and the piano service stopped before the process is
        // killed, so the next launch starts with no remembered device.
        SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE","");
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME","");
        SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES","");
        stopService(new Intent(this,MyPianoService.class));
        ActivityManager.newInstance().destoryAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
    }
    public boolean isPlayMidi() {
        return isPlayMidi;
    }

    public void setPlayMidi(boolean playMidi) {
        isPlayMidi = playMidi;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
