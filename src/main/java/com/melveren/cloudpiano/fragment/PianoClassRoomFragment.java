/*
 * Hosts the piano classroom as two tabs in a ViewPager: the cloud class, then an organization tab.
 * The organization tab is OrganizationLearningFragment for normal users and
 * OrganizationLearnedFragment for everyone else. Each onCreateView rebuilds the tabs and fetches
 * the current user's info. OnSuccess stores that info and rebuilds the second tab when the
 * server's user type differs from the cached one, or when isLoadin is set. Teachers and orgra
 * users get a scan button that opens ScannerActivity once camera permission is held, and a
 * code-999 "user does not exist" failure logs the user out to LoginActivity.
 */
package com.melveren.cloudpiano.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.ScannerActivity;
import com.melveren.cloudpiano.adapter.HomeTabsFragmentAdapter;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 钢琴教室
 */
public class PianoClassRoomFragment extends BaseFragment {
    private EasySlidingTabs easySlidingTabs;
    private ViewPager mViewPager;
    private HomeTabsFragmentAdapter adapter;
    /**
     * Tab titles; their order must match mTabContents, with the cloud class first and the
     * organization tab second.
     */
    private String[] CONTENT;
    private String title1 ;
    private String title2 ;
    private ImageView mIvRelease;

    private List<Fragment> mTabContents;
    /**
     * Cached root view, so inflation and initUI happen only on the first onCreateView.
     */
    private View view;
    MusicClassFragment musicClassFragment;
    OrganizationLearningFragment organizationLearning;
    OrganizationLearnedFragment organizationLearned;
    /**
     * Gates updateUi. It is set true before each rebuild and cleared only after the non-normal tab
     * is installed, so for normal users every call rebuilds the tabs.
     */
    boolean isneedchange = true;
    /**
     * Static, so it is shared by all instances. When true, the next user-info response is applied
     * even if the user type is unchanged, and OnSuccess then resets it.
     */
    public static boolean isLoadin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.circle_title_item,container,false);
            initUI();
        }
        // Runs on every onCreateView, even with a cached view, creating a new MusicClassFragment
        // and adapter.
        initDatas();

        // Fresh instances are created after initDatas, and the updateUi call below puts one of
        // them into the second tab slot.
        organizationLearning = new OrganizationLearningFragment();
        organizationLearned = new OrganizationLearnedFragment();

        isneedchange = true;
        // updateUi runs at once with the cached user type; the response may trigger a second
        // rebuild through OnSuccess.
        RetrofitUtils.getInstance().getMyInfo(MyApplication.newInstance().getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
        updateUi();

        return view;
    }
    public void refresh() {
        RetrofitUtils.getInstance().getMyInfo(MyApplication.newInstance().getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
        if (musicClassFragment != null) {
            musicClassFragment.getData();
        }
    }

    public void onEvent(String event) {
        // On this event the user info and class list are refreshed 1000 ms later, posted on a
        // Handler tied to the calling thread's looper.
        if (EventConstat.MAIN_UI_PIANO_ED.equals(event)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            },1000);
        }
    }
    private void initUI(){
        mViewPager = (ViewPager) view.findViewById(R.id.vp_circle_works);
        easySlidingTabs = (EasySlidingTabs) view.findViewById(R.id.easy_sliding_tabs);
        ViewGroup.LayoutParams layoutParams = easySlidingTabs.getLayoutParams();
        // Layout widths are in pixels, so the tab strip is a fixed 600 px wide whatever the screen
        // density.
        layoutParams.width = 600;
        easySlidingTabs.setLayoutParams(layoutParams);
        mIvRelease = (ImageView) view.findViewById(R.id.iv_circle_vedio);
        // The button setup here is repeated in updateUi, which also makes the button visible again
        // after a user-type change.
        if (application.isTeacher()||application.isOrgra()) {
            mIvRelease.setImageResource(R.drawable.saoyisao);
            mIvRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openScanner();
                }
            });
        }else {
            mIvRelease.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since openScanner requests the single camera
        // permission; requestCode is not compared.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getContext(),ScannerActivity.class);
            getContext().startActivity(intent);
        }
        else{
            Toast.makeText(context, R.string.plase_open_carme_power,Toast.LENGTH_SHORT).show();
        }
    }

    public void openScanner(){
        // Before Android 6.0 permissions are granted at install time, so the scanner opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_ASK_PERMISSIONS = 3;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // 没有申请相机的权限，现在申请
                requestPermissions(
                        new String[] { Manifest.permission.CAMERA },
                        REQUEST_CODE_ASK_PERMISSIONS);
            }else {
                Intent intent = new Intent(getContext(),ScannerActivity.class);
                getContext().startActivity(intent);
            }
        }else {
            Intent intent = new Intent(getContext(),ScannerActivity.class);
            getContext().startActivity(intent);
        }
    }

    private void initDatas() {
        title1 = getString(R.string.piano_cloudclass);
        title2 = getResources().getString(R.string.piano_organizationleaning);
        CONTENT = new String[]{title1, title2};
        mTabContents = new LinkedList<>();

        musicClassFragment = new MusicClassFragment();
        mTabContents.add(musicClassFragment);
        // The initial second tab follows the user type cached in the application before the server
        // answers.
        if (application.isNormal()) {
            mTabContents.add(organizationLearning);
        } else {
            mTabContents.add(organizationLearned);
        }
        adapter = new HomeTabsFragmentAdapter(getChildFragmentManager(), CONTENT, mTabContents);
        mViewPager.setAdapter(adapter);
        easySlidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Opening the organization tab with no uid sends the user to CodeLoginActivity and
                // snaps the pager back to the cloud class tab.
                if (position == 1 && TextUtils.isEmpty(application.getUid())) {
                    startActivity(new Intent(getContext(), CodeLoginActivity.class));
                    mViewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        easySlidingTabs.setViewPager(mViewPager);
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        if (response instanceof GsonUserBean) {
            UserInfoData infor = ((GsonUserBean) response).getResultData();
            // For example, a cached type that differs from the server's replaces the stored user
            // info and forces updateUi to swap the second tab.
            if (!application.getUserType().equals(infor.getUserType()) || isLoadin) {
                application.setUserInfo(infor);
                isneedchange = true;
                isLoadin = false;
                updateUi();
            }
        }
    }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        // The server's code 999 with the user-does-not-exist message clears the login flag and
        // opens LoginActivity with CLEAR_TOP; OnOtherException below does the same.
        if (code == 999 && "用户不存在".equals(message)) {
            application.setLogin(false);
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void OnOtherException(int code, String message) {
        super.OnOtherException(code, message);
        if (code == 999 && "用户不存在".equals(message)) {
            application.setLogin(false);
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }
    }

    private void updateUi() {
        if (!isneedchange) {
            return;
        }
        MyApplication.newInstance().getUid();
        // Index 0, the cloud class tab, is kept; only the organization tab is swapped out.
        if (mTabContents.size() > 1)
            mTabContents.remove(1);
        if (application.isNormal()) {
            mTabContents.add(organizationLearning);
        } else {
            mTabContents.add(organizationLearned);
            // Only this branch clears the flag, so later calls skip rebuilding until isneedchange
            // is set again.
            isneedchange = false;
        }
        // A new adapter is attached instead of only notifying, so the pager drops the fragment
        // that was removed from the list.
        adapter = new HomeTabsFragmentAdapter(getChildFragmentManager(), CONTENT, mTabContents);
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        easySlidingTabs.notifyDataSetChanged();

        if (application.isTeacher()||application.isOrgra()) {
            mIvRelease.setImageResource(R.drawable.saoyisao);
            mIvRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openScanner();
                }
            });
            // Explicitly made visible because an earlier pass may have hidden it for a different
            // user type.
            mIvRelease.setVisibility(View.VISIBLE);
        }else {
            mIvRelease.setVisibility(View.GONE);
        }
    }
}
