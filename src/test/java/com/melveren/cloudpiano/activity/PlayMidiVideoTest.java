package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;
import stubs.piano.WifiPianoStandIn;
import stubs.server.StandInServer;

/**
 * A lesson video with its MIDI from the home page's banner: the video plays in the player (the
 * platform's MediaPlayer, Robolectric's stand-in) and the piano stand-in gets the MIDI's notes in
 * step: they start with the video and stop while it is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMidiVideoTest {
    private static final String HOST = "127.0.0.6";
    // stubs/server/files/hall1.mid, its notes after a rest of 250 ms
    private static final List<Integer> TIGERS = Arrays.asList(60, 62, 64, 60, 60, 62, 64, 60);

    private StandInServer server;
    private WifiPianoStandIn piano;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        System.setProperty("piano.search.ip", HOST);
        piano = new WifiPianoStandIn(HOST);
        piano.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        piano.close();
    }

    @Test
    public void lessonVideoFromTheBannerPlaysItsMidiOnThePianoInStep() throws Exception {
        // the video as the player will find it: 10 s long
        PlayMidiActivity lesson = openLesson(new ShadowMediaPlayer.MediaInfo(10000, 0));

        // play: the video runs and the piano plays the MIDI with it
        View play = lesson.findViewById(R.id.app_video_play);
        AppHost.idle(500);
        play.performClick();
        AppHost.until(() -> piano.notes().size() >= 3);
        assertEquals(TIGERS.subList(0, 3), piano.notes().subList(0, 3));
        // pause: both stop
        play.performClick();
        final int paused = piano.notes().size();
        AppHost.idle(600);
        assertEquals(paused, piano.notes().size());
        // on again: the MIDI goes on from where the video is, to its end
        play.performClick();
        AppHost.until(() -> piano.notes().size() > paused && piano.notes().get(piano.notes().size() - 1) == 60 && !sequencerRuns());
        List<Integer> rest = piano.notes().subList(paused, piano.notes().size());
        assertEquals(TIGERS.subList(TIGERS.size() - rest.size(), TIGERS.size()), rest);
    }

    @Test
    public void theVideoFailingWhileItPlaysStopsThePianoToo() throws Exception {
        // the network drops 1 s into the video
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10000, 0);
        video.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        PlayMidiActivity lesson = openLesson(video);

        AppHost.idle(500);
        lesson.findViewById(R.id.app_video_play).performClick();
        AppHost.until(() -> !piano.notes().isEmpty());
        AppHost.until(() -> "视频播放失败".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.idle(100);
        assertFalse(sequencerRuns());
        final int stopped = piano.notes().size();
        AppHost.idle(600);
        assertEquals(stopped, piano.notes().size());
    }

    /** Home page's banner -> the lesson video, with the piano connected over Wi-Fi. */
    private PlayMidiActivity openLesson(ShadowMediaPlayer.MediaInfo videoInfo) throws Exception {
        // the banner of the lesson video, and the video as the player will find it
        List<JsonObject> ads = server.store().all("ads");
        int page = 0;
        while (!String.valueOf(ads.get(page).get("videoPath")).contains("hall1.mp4")) {
            page++;
        }
        String video = ads.get(page).get("videoPath").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video), null), videoInfo);

        final MainActivity main = AppHost.start();
        final MyApplication app = MyApplication.newInstance();
        AppHost.until(() -> found(app.getWifiList()) != null);
        app.getBinder().getMyPianoService().connectDevice(found(app.getWifiList()));
        AppHost.until(app::isConnectWifi);

        // the user turns the banner to the lesson and taps it
        final ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        AppHost.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == ads.size());
        banner.setCurrentItem(page, false);
        AppHost.idle(100);
        shownPage(banner).performClick();
        return AppHost.follow(PlayMidiActivity.class);
    }

    private static boolean sequencerRuns() {
        return ((SequencerImpl) MyApplication.newInstance().getBinder().getPlaySequencer()).isRunning;
    }

    /** The page of the view pager on screen. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The piano stand-in among the pianos the search found. */
    private static MyDevice found(List<MyDevice> devices) {
        for (MyDevice device : devices == null ? new ArrayList<MyDevice>() : devices) {
            if (HOST.equals(device.getIp())) {
                return device;
            }
        }
        return null;
    }
}
