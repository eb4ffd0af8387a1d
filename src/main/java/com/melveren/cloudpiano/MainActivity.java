/*
 * Runs the app's four-tab home screen and the toolbar that shows whether a piano is connected. A
 * bound MyPianoService supplies the binder, sequencer and MyNetMidiDevice, and these stay null
 * until binding completes, so later code checks them first. System broadcasts, EventBus string
 * events and DialogEvents all update the same connection label and icon. A connect broadcast
 * starts a short exchange with the device through the Handler and PianoCallBack, and the settings
 * it returns are saved to the "Volume" preferences. Tab strings arriving over EventBus switch the
 * toolbar layout and tab check state, and pressing Back twice within two seconds stops playback
 * and exits.
 */
package com.melveren.cloudpiano;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dratara.mxupdateandroidmodule.MxUpdateManage;
import com.dratara.mxupdateandroidmodule.activity.WabActivity;
import com.dratara.mxupdeteandroid.AaFragment;
import com.nostra13.universalimageloader.utils.L;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.MusicHomeSearch;
import com.melveren.cloudpiano.adapter.TabsAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonAddressBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.PianoSet;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.event.DialogEvent;
import com.melveren.cloudpiano.fragment.CircleWorksFragment;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.melveren.cloudpiano.fragment.MusicHomeFragment;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.service.UserMessageService;
import com.melveren.cloudpiano.utils.AbViewUtil;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.CmdUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.PianoCallBack;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UmengUtils;
import com.melveren.cloudpiano.widget.BadgeView;
import com.melveren.cloudpiano.widget.MyViewPager;
import com.melveren.cloudpiano.ymodem.MessageListener;
import com.almevel.framework.base.BaseEvent;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 主页
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ToolBarActivity {

	/**
	 * Badge that shows the unread total from the "total_msg" preferences on targetView, which is
	 * the tab view at index 3; a null target hides it.
	 */
	BadgeView badgeView;


	//底部导航条
	TabHost mTabHost;
	//fragmentadapter
	TabsAdapter mTabsAdapter;
	//viewpager
	MyViewPager mViewPager;
	/**
	 * Set by getTabView for position 3 only; it stays null until initViews runs, so
	 * UPDATE_MESSAGE_COUNT returns early before then.
	 */
	View targetView;

	/**
	 * Filled by getTabView in tab order, so the list index equals the tab position that
	 * setCheckBox uses.
	 */
	List<CheckBox> checkBoxList =  new ArrayList<>();
	/**
	 * Index 0..3 matches the order of tabs added in initViews, and ICO_RES follows the same order.
	 */
	private static final int[] TITLE_RES = new int[] {R.string.music_hall,R.string.music_room,R.string.music_hub,R.string.mine};
	private static final int[] ICO_RES = new int[] {R.drawable.tab1,R.drawable.tab2,R.drawable.tab3,R.drawable.tab4};
	/**
	 * Static, so the two-second BLE-disconnect toast throttle is shared by every MainActivity
	 * instance in the process.
	 */
	private static long lastTime;
	private Activity sContext = null;

	/**
	 * Tab spec tags given to TabHost; the same strings arriving in onEvent (case-insensitive)
	 * switch the toolbar to that tab's layout.
	 */
	private final static String TAG_1 = "tag1";
	private final static String TAG_2 = "tag2";
	private final static String TAG_3 = "tag3";
	private final static String TAG_4 = "tag4";

	private String TAG = "MainActivity";

	/**
	 * Collects the four values decoded in pianoCallBack before they are written to the "Volume"
	 * preferences.
	 */
	private PianoSet pianoSet =new PianoSet();

	private RelativeLayout rlPianoConnection,rlPlayStatus,rlSite,rlSongBook;
	private TextView tvPianoConnection,tvSite,tvSongbook;
	private View viewSite,viewSongBook;
	private ImageView ivPianoConnection,ivPlayStatusOut;
	/**
	 * Cached from the binding; binder, myPianoService, mySequencer and myNetMidiDevice are all
	 * null until onServiceConnected runs.
	 */
	private MyPianoService.MyBinder binder;
	private MyPianoService myPianoService;
	private SequencerImpl mySequencer;
	private MyNetMidiDevice myNetMidiDevice;
	//顶部搜索
	private LinearLayout searchinput;
	private boolean isFast, isPause, isSend;
	//顶部view
	View topView;
	//动画播放图片
	private int[] playDrawable={R.mipmap.bofangzhong_1,R.mipmap.bofangzhong_2,R.mipmap.bofangzhong_3,R.mipmap.bofangzhong_4};
	private int draw=0;

	private ServiceConnection connection=new ServiceConnection() {
		// Caches the service objects and also passes the binder to the application object so other
		// screens can reach the same service.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG,"ServiceConnected");
			binder= (MyPianoService.MyBinder)service;
			myPianoService=binder.getMyPianoService();
			application.setBinder(binder);
			mySequencer = (SequencerImpl) binder.getPlaySequencer();
			myNetMidiDevice = binder.getMyNetMidiDevice();

		}
 
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e("onServiceDisconnected","onServiceDisconnected");
		}
	};


	/**
	 * Message 1 prepares the device for a settings exchange on a worker thread, and message 2,
	 * sent 200 ms later, writes the config message.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					// The service calls run off the main thread, and the handler is reached again
					// only through a delayed message.
					new Thread(){
						@Override
						public void run() {
							super.run();
							// Requires a BLE link and a bound service; otherwise nothing happens
							// and message 2 is never queued.
							if(application.isConnectBLE&&myPianoService!=null&&myNetMidiDevice!=null) {
								myPianoService.startReceive(false);
								myPianoService.setPianoCallBack(pianoCallBack);
								myPianoService.setNotify();
								// Message 2 is sent only after this null check has passed, which
								// is why case 2 uses myNetMidiDevice without checking it again.
								handler.sendEmptyMessageDelayed(2,200);
							}
						}
					}.start();
					break;
				case 2:
					myNetMidiDevice.writeConfigMsg((byte) 0xF0, (byte) (0x0f), (byte) 1);
					break;
			}
		}
	};


	private PianoCallBack pianoCallBack=new PianoCallBack() {
		// Called with a batch of int arrays, where element 1 selects which setting element 2 (and
		// element 3 for 0x06) fills. Codes not listed are ignored.
		@Override
		public void CallMsg(LinkedList<int[]> lists) {
			int[] msg;
			for (int i=0;i<lists.size();i++) {
				msg = lists.get(i);
				if(msg[1]==0x02){
					pianoSet.setPlayMidi(msg[2]);
				}else if(msg[1]==0x0b){
					pianoSet.setMidiPlay(msg[2]);
				}else if(msg[1]==0x06){
					// Joins the high byte with a zero-padded two-digit low byte, giving
					// msg[2]*256+msg[3] for values 0..255. For example, 0x01 and 0x2C give "12c",
					// which is 300, and times 5 that is 1500.
					String hex=Integer.toHexString(msg[2])+Integer.toHexString(0x100|msg[3]).substring(1);
					int bufferTime=Integer.parseInt(hex,16)*5;
					pianoSet.setBufferTime(bufferTime);
				}else if(msg[1]==0x0a){
					pianoSet.setCollection(msg[2]);
				}
			} 
			Log.e("PianoCALL","演奏力度"+pianoSet.getPlayMidi()+"midi口 力度 "+pianoSet.getMidiPlay()+" 缓冲时间 "+pianoSet.getBufferTime()+"采集力度"+pianoSet.getCollection());
			if(pianoSet!=null){
				// Saves the values even when a batch did not contain every code; any missing code
				// keeps pianoSet's previous value.
				SharedPreferences.Editor editor =getSharedPreferences("Volume", MODE_PRIVATE).edit();
				editor.putInt("midikey", pianoSet.getMidiPlay());
				editor.putInt("collect",pianoSet.getCollection());
				editor.putInt("time",pianoSet.getBufferTime());
				editor.commit();
				// Undoes the startReceive and setNotify setup from handler message 1 once the
				// batch has been stored.
				myPianoService.stopReceive();
				myPianoService.closeNotify();
			}
		}
	};

	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is matched against the filter set up in initBroadCaster; actions
			// registered there but not listed here fall through with no effect.
			String action=intent.getAction();
			Log.e("test","receiver ");
			if(ActionUtils.ACTION_CONNECT_DEVICE.equals(action)){//连接
				Log.e("test","receiver connect");
				tvPianoConnection.setText(R.string.connect);
				ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
				if(application.getUseConnecttion()!=null&&myNetMidiDevice!=null){
					myNetMidiDevice.setSendMode(application.getUseConnecttion());
				}
				// Starts the settings exchange through handler message 1; it does nothing unless
				// isConnectBLE is set and the service objects are bound.
				handler.sendEmptyMessage(1);
			}else if(ActionUtils.ACTION_CONNECT_UP_DEVICE.equals(action)){//更新连接状态
				// Asks the server for the TCP address again; the result reaches myNetMidiDevice in
				// OnSuccess.
				initData();
			}else if(ActionUtils.ACTION_DISCONNECT_DEVICE.equals(action)) {//断开
				Log.e("MUSIC","Action"+application.getUseConnecttion());
				// When the active link is still wifi, the label stays connected and the device is
				// switched to that send mode; otherwise it shows disconnected.
				if("wifi".equals(application.getUseConnecttion())){
					ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
					tvPianoConnection.setText(R.string.connect);
					if(application.getUseConnecttion()!=null&&myNetMidiDevice!=null){
						myNetMidiDevice.setSendMode(application.getUseConnecttion());
					}
				}else{
					ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
					tvPianoConnection.setText(R.string.unconnect);
				}
				// Clears the saved Bluetooth device name and address, so nothing remembers the
				// device that was just dropped.
				SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME","");
				SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES","");
			}else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
				Log.e("MUSIC","Action"+action);
				SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME","");
				SharedPreferencesUtils.saveString("CONECTBLUEDEVICEADDRES","");
				DeviceConnectStatus deviceConnectStatus=new DeviceConnectStatus();
				deviceConnectStatus.connectStatus=false;
				deviceConnectStatus.buleConnectStatus=false;
				// Posted sticky so that subscribers registering later still receive the latest
				// disconnected state.
				EventBus.getDefault().postSticky(deviceConnectStatus);
				if(!application.isConnectWifi){
					// Throttles the toast and the pause to one per two seconds. For example,
					// disconnects at 0 s and 1.5 s show one toast, but the second one still moves
					// lastTime to 1.5 s.
					if (System.currentTimeMillis() - lastTime > 2000) {
						lastTime = System.currentTimeMillis();
						ToastUtil.showMyToast(context, getString(R.string.ble_break));
						if(mySequencer!=null&&mySequencer.isRunning){
							myPianoService.playMidiPause();
						}
					} else {
						lastTime = System.currentTimeMillis();
					}
				}
			}else if(ActionUtils.ACTION_PLAY_START.equals(action)||ActionUtils.ACTION_PLAY_STOP.equals(action)||ActionUtils.ACTION_PLAY_PAUSE.equals(action)){

			}else if("action.finish.ysyh".equals(action)){
				// Lets any component close this screen by broadcasting FinishAction.
				MainActivity.this.finish();
			}else if("android.net.wifi.STATE_CHANGE".equals(action)){
				NetworkInfo info = intent.getParcelableExtra("networkInfo");
				// Only a DISCONNECTED state resets the wifi flags and the "null" connection
				// marker; other wifi states are ignored.
				if(info.getState().equals(NetworkInfo.State.DISCONNECTED)){
					application.setConnectWifi(false);
					SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", "");
					application.setUseConnecttion("null");
					EventBus.getDefault().post(EventConstat.UPDATE_CONNECT_STATUS);
				}
			}
		}
	};

	/**
	 * EventBus delivers plain String events here, so each branch keys on one string constant.
	 */
	public void onEvent(String event) {
		if("log".equals(event)){
			try {
				// Waits three seconds before showInfo reads and uploads the BLE log; this runs on
				// the thread that posted "log".
				Thread.sleep(3000);
				showInfo();
			}catch (Exception e){

			}
			return;
		}
		if (TAG_1.equalsIgnoreCase(event)) {
			setTopBar(TITLE_RES[0]);
			setTopBar("");
			setCheckBox(0);
			// Removing topView first prevents adding a view that already has a parent, which would
			// throw IllegalStateException.
			toolbar.removeView(topView);
			toolbar.addView(topView);
			searchinput =(LinearLayout) topView.findViewById(R.id.linearLayout);

			topView.findViewById(R.id.search_et_input).setOnClickListener(onClickListener);
			searchinput.setOnClickListener(onClickListener);
			// The first tab is the only one that shows the toolbar with the search layout.
			setTopBarGone(false);
			//友盟
			UmengUtils.toClick(mContext,"0","音乐厅");
		}else if(TAG_2.equalsIgnoreCase(event)) {
			// The second tab keeps the toolbar but shows the plain title instead of topView.
			setTopBarGone(false);
			setTopBar(TITLE_RES[1]);
			setCheckBox(1);
			UmengUtils.toClick(mContext,"1","钢琴教室");
			titleView .setVisibility(View.VISIBLE);
			toolbar.removeView(topView);
		}else if(TAG_3.equalsIgnoreCase(event)) {
			setTopBar(TITLE_RES[2]);
			setCheckBox(2);
			UmengUtils.toClick(mContext,"2","音乐圈");
			titleView .setVisibility(View.VISIBLE);
			toolbar.removeView(topView);
			// The third and fourth tabs hide the toolbar completely and post a refresh event to
			// their fragment.
			setTopBarGone(true);
			EventBus.getDefault().post(new BusEvent("UPDATE_YYQ",""));
		}else if(TAG_4.equalsIgnoreCase(event)) {
			setTopBarGone(true);
			setTopBar(TITLE_RES[3]);
			setCheckBox(3);
			UmengUtils.toClick(mContext,"3","我的");
			titleView .setVisibility(View.VISIBLE);
			toolbar.removeView(topView);
			EventBus.getDefault().post(new BusEvent("UPDATE_USERINFO",""));
		}else if(EventConstat.APPLICATION_EXCEPTION.equals(event)){
			// Recovers by clearing the connection marker, binding the service again and
			// registering the receiver again.
			application.setUseConnecttion("null");
			initMyService();
			initBroadCaster();
		}else if(EventConstat.UPDATE_CONNECT_STATUS.equals(event)){
				// Only the WIFI_CONNECT and NONE_CONNECT values change the UI; any other
				// connection value leaves it as it is.
				if(ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())){
					ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
					tvPianoConnection.setText(R.string.connect);
					if(application.getUseConnecttion()!=null&&myNetMidiDevice!=null){
						myNetMidiDevice.setSendMode(application.getUseConnecttion());
					}
				}else if(ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())){
					ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
					tvPianoConnection.setText(R.string.unconnect);
					// Pauses playback when the link is lost while the sequencer is running.
					if(mySequencer!=null&&mySequencer.isRunning){
						myPianoService.playMidiPause();
					}
				}
		}else if(EventConstat.SHOW_FLOAT.equals(event)){
			//浮窗显示
			if(mFloatLayout!=null){
				mFloatLayout.setVisibility(View.VISIBLE);
			}
		}else if(EventConstat.HIDE_FLOAT.equals(event)){
			//浮窗隐藏
			if(mFloatLayout!=null){
				mFloatLayout.setVisibility(View.GONE);
			}
		}else if(EventConstat.USER_LOGIN.equals(event)){
			  // 环信登录
			  EMClient.getInstance().login(application.getUserInfo().getHxUsername(), application.getUserInfo().getHxPassword(), new EMCallBack() {
			   @Override
			   public void onSuccess() {

				   // The chat message listener is added only after the login succeeds; progress
				   // and errors get no handling.
				   EMClient.getInstance().chatManager().addMessageListener(new MessageListener());
			   }

			   @Override
			   public void onProgress(int progress, String status) {

			   }

			   @Override
			   public void onError(int code, final String message) {
				   MainActivity.this.runOnUiThread(new Runnable() {
					   @Override
					   public void run() {
					   }
				   });
			   }
			  });
		}else if(EventConstat.UPDATE_MESSAGE_COUNT.equals(event)){
			// Skips the update until initViews has created the tab that carries the badge.
			if(targetView==null){return;}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Read inside runOnUiThread because this event may be posted from a background
					// thread, and the badge views must change on the main thread.
					int total_msg= getSharedPreferences("total_msg", MODE_PRIVATE).getInt("total_msg",0);
					badgeView.setText(""+total_msg);
					if(total_msg>0){
						badgeView.setTargetView(targetView);
					}else{
						badgeView.setTargetView(null);
					}

				}
			});
		}

	}
	public void updateExp(){
		 // Hands this activity and an app id string to MxUpdateManage to check for an update.
		 new MxUpdateManage(this).update("YOUR_APP_ID",this);
	}
	private FrameLayout mFloatLayout;

	private void init() {
		// Adds AaFragment only if its container is empty, so recreating the activity does not
		// stack a second copy.
		if (getFragmentManager().findFragmentById(co.lbgame.lbgame.p3.R.id.mxmaincontent) != null) return;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(co.lbgame.lbgame.p3.R.id.mxmaincontent, new AaFragment()).commit();
	}
	/**
	 * 协议弹出框
	 */
	private void showxiyie(){

		// Shown on first run only; "同意" sets firstStart to false, while the second button opens
		// the terms page and leaves the flag set, so the dialog shows again on the next launch.
		AlertDialog Dialog=new AlertDialog.Builder(this).setTitle("温馨提示")//设置对话框的标题
				.setMessage(Html.fromHtml("示例应用欢迎您使用。"+
				"为了给您带来更好的用户体验，某些产品功能可能需要申请一下权限" +
				"<font size=\"3\" color=\"red\">（未得到您的授权，这些权限不会默认启动）</font>:"+
				"<br>一.拍照权限:         拍摄照片，保证功能的正常使用；    <br>   " +
				"二.存储权限:        用户存储图片和软件升级 ；   <br>" +
				"三.定位服务：  公司用于分析用户的主要区域；"+
				"<br>您可查看完整版<br>进入即同意,用户<font size=\"3\" color=\"red\">服务条款</font>，不同意请关闭app"))//设置显示的内容
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {//添加确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
						// Writing the flag again is skipped once it is already false.
						SharedPreferences share = getSharedPreferences("gengxin",MODE_PRIVATE);
						boolean isFirstRun = share.getBoolean("firstStart", true);
						if (isFirstRun)
						{
							//第一次运行
							SharedPreferences.Editor editor = share.edit();
							editor.putBoolean("firstStart", false);
							editor.commit();
						}

					}
				}).setNegativeButton("服务条款和隐私条款查看",new DialogInterface.OnClickListener() {//添加返回按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {//响应事件
						Goxyweb();
					}

			}).create();//在AlertDialog Builder中创建对话框
		Dialog.show();//显示对话框
	}
//跳转协议
	private void Goxyweb() {

		// Opens the bundled asset page by passing its file URL in the "url" extra.
		Intent it = new Intent(this, WabActivity.class);

		it.putExtra("url", "file:///android_asset/one.html");

		startActivity(it);

	}


	/**
	 * 首次启动时弹出协议框
	 */
	private void initxieyi() {
		// firstStart defaults to true, so a fresh install with empty preferences shows the
		// agreement dialog.
		SharedPreferences share = getSharedPreferences("gengxin",MODE_PRIVATE);
		boolean isFirstRun = share.getBoolean("firstStart", true);
		if (isFirstRun) {
			showxiyie();
		}
	}


	/**
	 * Order matters in the following steps: initViews must build the tabs and targetView before
	 * UPDATE_MESSAGE_COUNT is posted, and initMyService starts the binding that fills the service
	 * fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		initxieyi();

		updateExp();//更新版本


		L.writeLogs(false);//关闭ImageLoader的文件日志
		// Clears any remembered wifi device at each launch.
		SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE","");
		sContext = this;

		//角标
		badgeView =new BadgeView(this);
		badgeView.setBadgeMargin(0, 5, 10, 0);
		badgeView.setHideOnNull(true);

		// Adds the chat listener here only when a previous chat session exists and the network is
		// up; otherwise USER_LOGIN adds it after login.
		if(netHelper.isNetWorkAvailable()&&EMClient.getInstance().isLoggedInBefore()){
			EMClient.getInstance().chatManager().addMessageListener(new MessageListener());
		}


		setTopBar(TITLE_RES[0]);
		setBackVisible(false);
		initViews();
		initEvents();
		initMyService();
		createFloatView();
		reQuestPermission(sContext);

		// Shows the saved unread count on the badge now that targetView exists.
		EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);



		new Thread(){
			@Override
			public void run() {
				super.run();
				// Passes a logcat command that appends timestamped output to Piano_Y.log in the
				// "log" folder, run through CmdUtils on a background thread so it does not block
				// startup.
				CmdUtils.execRootCmdSilent("logcat -v time > "+FileUtil.getFile("log")+"Piano_Y.log");
			}
		}.start();
		openNotify(1);
	}


	/**
	 * Keeps the toolbar view and the ToolBarHelper in step; both are shown or hidden together.
	 */
	public void setTopBarGone(boolean isgone){
		if(isgone){
			toolbar.setVisibility(View.GONE);
			mToolBarHelper.hideToolBar();
		}else{
			toolbar.setVisibility(View.VISIBLE);
			mToolBarHelper.showToolBar();
		}

	}

	/**
	 * Reads a fixed log file line by line; readLine drops line breaks, so the lines are joined
	 * with no separators.
	 */
	private void showInfo(){
		File info=new File("/mnt/sdcard/yfyh/ble.log");
		StringBuffer sb=new StringBuffer();
		FileInputStream fis=null;
		try {
			fis=new FileInputStream(info);
			InputStreamReader isr=new InputStreamReader(fis,"UTF-8");
			BufferedReader br=new BufferedReader(isr);
			String result=null;
			while ((result=br.readLine())!=null){
				sb.append(result);
			}
			// Keeps only the last 32768 characters. For example, a 40000-character log sends
			// characters 7232 through 39999.
			if(sb.length()>32768){
				addLog("log","11",sb.substring(sb.length()-32768));
			}else {
				addLog("log","11", sb.toString());
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sends the three values as a JSON body in one asynchronous request; the response and any
	 * failure are ignored.
	 */
	private void addLog(String method,String params,String exception){
		Map<String,Object> map=new HashMap<>();
		map.put("method",method);
		map.put("params",params);
		map.put("exception",exception);
		RetrofitUtils.getInstance().addLog(RetrofitUtils.getJsonRequestBody(map)).enqueue(new retrofit2.Callback<GsonSimpleBean>() {
			@Override
			public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {

			}

			@Override
			public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

			}
		});
	}


	/**
	 * Same action string that the receiver handles to finish this activity.
	 */
	public static final String FinishAction = "action.finish.ysyh";
	private long mExitTime;
	private void initEvents() {

	}

	/**
	 * Builds one tab indicator and, as a side effect, appends its CheckBox to checkBoxList, so it
	 * must be called exactly once per tab in order.
	 */
	private View getTabView(int position) {
		View view = View.inflate(this, R.layout.tab_item, null);
		CheckBox tv = (CheckBox) view.findViewById(R.id.tab_content);
		tv.setText(TITLE_RES[position]);
		if(3==position){
			targetView = view;
		}
		checkBoxList.add(tv);
		// The icon is scaled to 60 units on both sides by AbViewUtil and placed above the tab
		// text.
		int wScale = (int)AbViewUtil.scale(MainActivity.this,60);
		int hScale = (int)AbViewUtil.scale(MainActivity.this,60);
		Drawable drawable = getResources().getDrawable(ICO_RES[position]);
		drawable.getBounds();
		drawable.setBounds(0, 0,wScale,hScale);
		tv.setCompoundDrawables(null, drawable, null, null);
		return view;
	}


	/**
	 *
	 *@param activity 程序打开时请求权限
	 *
	 */

	private void reQuestPermission(Activity activity) {
		// Asks for location, storage and camera permissions; each result is only logged, and no
		// feature is gated on it here.
		new RxPermissions(activity).requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA)
				.subscribe(new Consumer<Permission>() {
					@Override
					public void accept(Permission permission) throws Exception {
						if (permission.granted) {
							Log.d(TAG, permission.name + " is done.");
						} else {
							Log.d(TAG, permission.name + " is denied.");
						}
					}
				});
	}

	/**
	 * Checks only the box at position and unchecks all the others; a position outside 0..3 leaves
	 * every box unchecked.
	 */
	public void setCheckBox(int position) {
		for (int i = 0; i < checkBoxList.size(); i++) {
			CheckBox checkBox = checkBoxList.get(i);
			if (position == i) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * A Back press with no repeat either warns or exits; held-key repeats and other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是返回事件，且按下的是Back键
		if ((keyCode == KeyEvent.KEYCODE_BACK) &&
				event.getRepeatCount() == 0) {
			// For example, a first press at t=0 shows the toast and records 0, a second press at
			// t=1.5 s exits, and one at t=2.5 s only warns again.
			if(System.currentTimeMillis()-mExitTime>2000){
				ToastUtil.showToast(this,getString(R.string.exit_again_click));
				mExitTime = System.currentTimeMillis();
			}else{
				// Before exiting, stops playback in the service, sets current to -2, tells the
				// network device to stop and clears notification 1.
				application.setPlayMidi(false);
				if(myPianoService!=null) {
					myPianoService.playMidiStop();
					myPianoService.setCurrent(-2);
				}
				if(myNetMidiDevice!=null)myNetMidiDevice.sendStop();
				clearNotify(1);
				application.ExitApp();
				finish();
			}
			// Back is consumed in both branches, so the default finish never runs from this key.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 初始化ui
	 */
	private void initViews() {
		// Tabs are added in TAG_1..TAG_4 order, and this order must match TITLE_RES, ICO_RES and
		// checkBoxList.
		mTabHost = (TabHost) findViewById(R.id.tabhost);

		mTabHost.setup();
		mTabHost.getTabWidget().setDividerDrawable(null); // 分隔线设置为null
		mViewPager = (MyViewPager) findViewById(R.id.main_view_pager);

		// viewpager根据java代码写的顺序来管理fragment
		mViewPager.setOffscreenPageLimit(3);

		// TabsAdapter ties the TabHost and the ViewPager together and creates each fragment class
		// when it is needed.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_1).setIndicator(getTabView(0)),
				MusicHomeFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_2).setIndicator(getTabView(1)),
				PianoClassRoomFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_3).setIndicator(getTabView(2)),
				CircleWorksFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_4).setIndicator(getTabView(3)),
				MineFragment.class, null);
	}

	/**
	 * Inflates the music-hall toolbar, sets the connection marker to "null", then binds the
	 * service and registers the receiver.
	 */
	@Override
	public void onCreateCustomToolBar(Toolbar toolbar) {
		super.onCreateCustomToolBar(toolbar);
		topView = getLayoutInflater().inflate(R.layout.title_musichall, null);
		toolbar.setBackgroundColor(Color.WHITE);
		// topView is added here once; onEvent removes and adds it again when the tab changes.
		toolbar.addView(topView);
		searchinput =(LinearLayout) topView.findViewById(R.id.linearLayout);
		topView.findViewById(R.id.search_et_input).setOnClickListener(onClickListener);
		searchinput.setOnClickListener(onClickListener);
		application.setUseConnecttion("null");
		initUI(topView);

		initMyService();
		initBroadCaster();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Only shows a toast when offline; the address request is sent either way and reports back
		// through OnSuccess or OnFailed.
		if (!NetHelper.isNetWorkAvailable(mContext)) {
			ToastUtil.showNoNetToast(mContext);
		}
		RetrofitUtils.getInstance().getTcpAddress().enqueue(mcallpolicy.getCallbackInstance(this));
	}

	/**
	 * Only a GsonAddressBean is used; it gives its IP and port to the network device if the
	 * service is already bound.
	 */
	@Override
	public void OnSuccess(HttpUrl url,Object obj) {
		if(obj instanceof GsonAddressBean){
			GsonAddressBean.ResultDataBean rs= ((GsonAddressBean) obj).getResultData();
			if(myNetMidiDevice!=null)	myNetMidiDevice.setAddress(rs.getIp(),rs.getPort());
		}

	}

	@Override
	public void OnFailed(int errCode,String msg) {
		super.OnFailed(errCode,msg);
	}

	/**
	 * Refreshes the connection label and the badge each time the screen returns, since other
	 * screens may have connected or read messages.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(application.isConnectBLE||application.isConnectWifi){
			tvPianoConnection.setText(R.string.connect);
			ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
			if(application.getUseConnecttion()!=null&&myNetMidiDevice!=null){
				myNetMidiDevice.setSendMode(application.getUseConnecttion());
			}
		}else{
			tvPianoConnection.setText(R.string.unconnect);
			ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
		}
		// A count of 0 or less detaches the badge; a positive count shows the number on the "Mine"
		// tab.
		int total_msg= getSharedPreferences("total_msg", MODE_PRIVATE).getInt("total_msg",0);
		if(total_msg>0){
			badgeView.setText(""+total_msg);
			badgeView.setTargetView(targetView);
		}else{
			badgeView.setTargetView(null);
		}
	}

	/**
	 * Covers device connect and disconnect, playback, Bluetooth ACL loss, wifi state and
	 * FinishAction; onDestroy unregisters it.
	 */
	private void initBroadCaster() {
		IntentFilter filter=new IntentFilter();
		filter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
		filter.addAction(ActionUtils.ACTION_CONNECT_UP_DEVICE);
		filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
		filter.addAction(ActionUtils.ACTION_PLAY_START);
		filter.addAction(ActionUtils.ACTION_PLAY_STOP);
		filter.addAction(ActionUtils.ACTION_PLAY_PAUSE);
		filter.addAction(ActionUtils.ACTION_MP4_LOAD);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction(FinishAction);
		registerReceiver(receiver,filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		isSend = false;
	}

	/**
	 * Static, so UserMessageService is started only once per process, while bindService runs on
	 * every call.
	 */
	static boolean isFirstUp = true;
	private void initMyService() {
		try {
			// BIND_AUTO_CREATE creates MyPianoService if it is not running; the fields are filled
			// later in onServiceConnected.
			bindService(new Intent(MainActivity.this,MyPianoService.class),connection,BIND_AUTO_CREATE);
			if(isFirstUp){
				isFirstUp = false;
				startService(new Intent(MainActivity.this,UserMessageService.class));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns this package's own versionCode; throws NameNotFoundException if the lookup fails.
	 */
	private int getClientVersion() throws PackageManager.NameNotFoundException {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		return info.versionCode;
	}

	/**
	 * Binds the toolbar's site and songbook toggles and the connection and play-status buttons to
	 * the shared click listener.
	 */
	private void initUI(View topView) {
		tvSite = (TextView)topView.findViewById(R.id.tv_site);
		viewSite = topView.findViewById(R.id.view_site);
		tvSongbook = (TextView)topView.findViewById(R.id.tv_songbook);
		tvSongbook.setTextColor(getResources().getColor(R.color.black));
		viewSongBook = topView.findViewById(R.id.view_songbook);
		// Songbook starts unselected: its text is black and its underline is hidden.
		viewSongBook.setVisibility(View.GONE);
		rlSite = (RelativeLayout)topView.findViewById(R.id.rl_title_site);
		rlSongBook = (RelativeLayout)topView.findViewById(R.id.rl_title_songbook);
		rlSite.setOnClickListener(onClickListener);
		rlSongBook.setOnClickListener(onClickListener);

		tvPianoConnection = (TextView)topView.findViewById(R.id.tv_piano_connection);
		ivPianoConnection = (ImageView)topView.findViewById(R.id.iv_piano_connection);
		rlPianoConnection = (RelativeLayout)topView.findViewById(R.id.rl_ble_connect);
		rlPianoConnection.setOnClickListener(onClickListener);


		ivPlayStatusOut=(ImageView)topView.findViewById(R.id.iv_status_out);
		rlPlayStatus=(RelativeLayout)topView.findViewById(R.id.rl_play_status);
		rlPlayStatus.setOnClickListener(onClickListener);



		// Marks the state as connected only for BLE; onResume also takes wifi into account.
		if(application.isConnectBLE){
			tvPianoConnection.setText(R.string.connect);
			ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
			if(application.getUseConnecttion()!=null&&myNetMidiDevice!=null){
				myNetMidiDevice.setSendMode(application.getUseConnecttion());
			}
		}
	}


	/**
	 * One listener serves every toolbar button, and each case is chosen by view id.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent=null;
			switch (view.getId()){
				// No break here, so tapping the search container falls through and opens search
				// the same way the input does.
				case R.id.linearLayout:

				case R.id.search_et_input:
					openActivity(MusicHomeSearch.class);

					break;
				// Does nothing while offline; otherwise it requests location permission and opens
				// BleConnectActivity with request code 1.
				case R.id.rl_ble_connect:
					if(netHelper.isNetWorkAvailable()){
						reQuestPermission();
						intent=new Intent(getApplicationContext(),BleConnectActivity.class);
						startActivityForResult(intent,1);
					}
					break;
				// Sends users with an empty uid to login; signed-in users open the play list only
				// when online.
				case R.id.rl_play_status:
					if (TextUtils.isEmpty(application.getUid())) {
						openActivity(CodeLoginActivity.class);
						return;
					}
					if(netHelper.isNetWorkAvailable()){
						startActivity(new Intent(getApplicationContext(),PlayListActivity.class));
					}
					break;
				// Both toggles highlight one title, show only its underline and post the matching
				// BusEvent so the listening fragment can switch lists.
				case R.id.rl_title_site:
					tvSite.setTextColor(getResources().getColor(R.color.tab_color_red));
					tvSongbook.setTextColor(getResources().getColor(R.color.black));
					viewSite.setVisibility(View.VISIBLE);
					viewSongBook.setVisibility(View.GONE);
					EventBus.getDefault().post(new BusEvent(EventConstat.TAB_NOW));
					break;
				case R.id.rl_title_songbook:
					tvSite.setTextColor(getResources().getColor(R.color.black));
					tvSongbook.setTextColor(getResources().getColor(R.color.tab_color_red));
					viewSite.setVisibility(View.GONE);
					viewSongBook.setVisibility(View.VISIBLE);
					EventBus.getDefault().post(new BusEvent(EventConstat.TAB_CLASSIC));

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Called on the main thread for BaseEvent posts; only DialogEvent changes the label, using the
	 * "wifi" and "null" markers.
	 */
	public void onEventMainThread(BaseEvent event){
		if(event instanceof DialogEvent){
			if("wifi".equals(application.getUseConnecttion())){
				ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
				tvPianoConnection.setText(R.string.connect);
				if(application.getUseConnecttion()!=null&&myNetMidiDevice!=null){
					myNetMidiDevice.setSendMode(application.getUseConnecttion());
				}
			}else if("null".equals(application.getUseConnecttion())){
				ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
				tvPianoConnection.setText(R.string.unconnect);
			}

		}

	}

	/**
	 * Undoes onCreate's setup: unbinds the service, unregisters the receiver, clears notification
	 * 1, and stops and disconnects the device.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG,"onDestroy");
		// The connection is unbound first, but myPianoService keeps its reference, so the calls
		// below still reach the service object.
		unbindService(connection);
		unregisterReceiver(receiver);
		clearNotify(1);
		if(myNetMidiDevice!=null)	myNetMidiDevice.sendStop();
		if(myPianoService!=null) {
			myPianoService.playMidiStop();
			myPianoService.disconnectDevice();
			myPianoService.DisBLE();
		}
		// Drops any pending handler message 2 so it cannot write to the device after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

/*------------------------浮窗---------------------------------*/

	/**
	 * 创建悬浮窗
	 */
	private void createFloatView() {
		// Sets up the parameters for a floating window that does not take focus; mFloatLayout is
		// the view that SHOW_FLOAT and HIDE_FLOAT show and hide.
		final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		WindowManager mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;// 设置window type
		wmParams.format = PixelFormat.RGBA_8888;// 设置背景透明
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// With RIGHT|BOTTOM gravity, x and y are offsets from the right and bottom edges, so y=150
		// lifts the window 150 pixels above the bottom.
		wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;// 调整悬浮窗口至右下角
		//设置x、y初始值
		wmParams.x = 0;
		wmParams.y = 150;
		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		mFloatLayout = (FrameLayout) inflater.inflate(R.layout.alert_window_menu, null);
	}

	/**
	 * Requests only the two location permissions before the BLE screen opens; the result is logged
	 * and does not block opening it.
	 */
	private void reQuestPermission() {
		new RxPermissions(this).requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				.subscribe(new Consumer<Permission>() {
					@Override
					public void accept(Permission permission) throws Exception {
						// Three outcomes are logged: granted, denied with a rationale available,
						// or denied without one.
						if (permission.granted) {
							Log.d(TAG, permission.name + " is done.");
						} else if (permission.shouldShowRequestPermissionRationale) {
							Log.d(TAG, permission.name + " is denied. More info should be provided.");
						} else {
							Log.d(TAG, permission.name + " is denied.");
						}
					}
				});
	}
}
