package com.melveren.cloudpiano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.PlayDialogListActivity;
import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.fragment.MyLikeFragment;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;
import stubs.piano.WifiPianoStandIn;

/**
 * Playing songs of the music hall on the Wi-Fi piano stand-in: the MIDI files come from the
 * stand-in server, MyPianoService's sequencer plays them to the piano (the notes arrive in order),
 * the player's controls, the queue, the score, and the recent and liked lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlayMusicTest {
    /** The piano stand-in's own loopback address. */
    private static final String HOST = "127.0.0.5";
    // the first notes of the seed's songs (stubs/server/files/songN.mid)
    private static final List<Integer> ELISE = Arrays.asList(76, 75, 76, 75, 76, 71, 74, 72, 69);
    private static final List<Integer> CANON = Arrays.asList(78, 76, 74, 73, 71, 69, 71, 73);

    private WifiPianoStandIn piano;
    private MyPianoService service;

    @Before
    public void setUp() throws Exception {
        AppHost.server().reset();
        System.setProperty("piano.search.ip", HOST);
        piano = new WifiPianoStandIn(HOST);
        piano.start();
        MyPianoService.playMode = 0;
        // granted before, as MainActivity asks for them at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.playMidiStop();
        }
        piano.close();
    }

    @Test
    public void playsSongsOnThePianoWithThePlayerQueueScoreAndLists() throws Exception {
        final MainActivity main = AppHost.start();
        AppHost.login("13800000001", "student123");
        // the piano the app's search found, connected as the connect screen does
        final MyApplication app = MyApplication.newInstance();
        AppHost.until(() -> found(app.getWifiList()) != null);
        service = app.getBinder().getMyPianoService();
        service.connectDevice(found(app.getWifiList()));
        AppHost.until(app::isConnectWifi);
        final SequencerImpl sequencer = (SequencerImpl) app.getBinder().getPlaySequencer();

        // the hot songs of the home page: single cycle, then a song played on the piano
        main.findViewById(R.id.ll_music_more).performClick();
        PlayMusicListActivity songList = AppHost.follow(PlayMusicListActivity.class);
        shows(songList, "热门曲目", "(5)", "致爱丽丝", "土耳其进行曲");
        songList.findViewById(R.id.iv_play_midi).performClick();
        assertEquals(1, MyPianoService.playMode);
        rowWith(songList.findViewById(R.id.recyclelist), "致爱丽丝").performClick();
        plays(0, ELISE.subList(0, 3));
        // the song list is liked
        songList.findViewById(R.id.tv_like_num).performClick();

        // the play bar opens the player: pause, seek to the middle, play on from there
        songList.findViewById(R.id.ll_play).performClick();
        final PlayMusicMidiActicity player = AppHost.follow(PlayMusicMidiActicity.class);
        shows(player, "致爱丽丝", "贝多芬");
        AppHost.until(() -> sequencer.isRunning && !sequencer.isPause);
        player.findViewById(R.id.iv_play_midi).performClick();
        assertTrue(sequencer.isPause);
        int paused = piano.notes().size();
        AppHost.idle(500);
        assertEquals(paused, piano.notes().size());
        drag(player.findViewById(R.id.sb_play), 0.5f);
        AppHost.idle(1000);
        int mark = piano.notes().size();
        player.findViewById(R.id.iv_play_midi).performClick();
        plays(mark, ELISE.subList(5, 9));
        // at its end the song plays again
        plays(mark + 4, ELISE.subList(0, 2));

        // next, previous
        mark = piano.notes().size();
        player.findViewById(R.id.iv_play_next).performClick();
        plays(mark, CANON.subList(0, 3));
        shows(player, "卡农", "帕赫贝尔");
        mark = piano.notes().size();
        player.findViewById(R.id.iv_play_before).performClick();
        plays(mark, ELISE.subList(0, 3));
        shows(player, "致爱丽丝");

        // the volume goes to the piano; the song is liked
        SeekBar volume = player.findViewById(R.id.seekBarVol);
        drag(volume, 0.8f);
        AppHost.until(() -> piano.getVolume() == volume.getProgress());
        player.findViewById(R.id.iv_play_like).performClick();
        AppHost.idle(300);

        // paused, the queue: another song picked there plays
        AppHost.until(() -> sequencer.isRunning && !sequencer.isPause);
        player.findViewById(R.id.iv_play_midi).performClick();
        assertTrue(sequencer.isPause);
        player.findViewById(R.id.iv_play_list).performClick();
        PlayDialogListActivity queue = AppHost.follow(PlayDialogListActivity.class);
        shows(queue, "单曲循环", "5首", "致爱丽丝", "卡农");
        mark = piano.notes().size();
        rowWith(queue.findViewById(R.id.recyclelist), "卡农").performClick();
        ShadowActivity shadowPlayer = shadowOf(player);
        shadowPlayer.receiveResult(shadowPlayer.getNextStartedActivityForResult().intent,
                shadowOf(queue).getResultCode(), shadowOf(queue).getResultIntent());
        plays(mark, CANON.subList(0, 3));

        // its score
        player.findViewById(R.id.iv_show).performClick();
        Activity score = AppHost.follow(QupuMusicHomeActivity.class);
        shows(score, "曲谱", "1/1");

        // back on the home page, its play status runs
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        final ImageView playing = main.findViewById(R.id.iv_play_midi);
        AppHost.until(() -> playing.isShown() && ((AnimationDrawable) playing.getDrawable()).isRunning());

        // recent and liked: what was played, the liked song and song list; a like taken back
        main.findViewById(R.id.rl_play_status).performClick();
        final PlayListActivity lists = AppHost.follow(PlayListActivity.class);
        shows(lists, "最近播放", "卡农", "致爱丽丝");
        ((ViewPager) lists.findViewById(R.id.vp_play_list)).setCurrentItem(1);
        View liked = null;
        for (Fragment tab : lists.getSupportFragmentManager().getFragments()) {
            liked = tab instanceof MyLikeFragment ? tab.getView() : liked;
        }
        final View likeTab = liked;
        AppHost.until(() -> AppHost.texts(likeTab).containsAll(Arrays.asList("热门曲目", "致爱丽丝")));
        rowWith(likeTab, "致爱丽丝").findViewById(R.id.item_delete).performClick();
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppHost.until(() -> !AppHost.texts(likeTab).contains("致爱丽丝"));
        likeTab.findViewById(R.id.rl_like_list_more).performClick();
        shows(AppHost.follow(LikeMusicListActivity.class), "我喜欢的歌单", "热门曲目");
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

    /** Waits until these notes come one after another, after the first 'from' notes (a note of the song before may come in between). */
    private void plays(final int from, final List<Integer> expected) throws Exception {
        try {
            AppHost.until(() -> {
                List<Integer> keys = piano.notes();
                return Collections.indexOfSubList(keys.subList(from, keys.size()), expected) >= 0;
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " from " + from + " in " + piano.notes());
        }
    }

    private static void shows(final Activity screen, final String... texts) throws Exception {
        final View root = screen.getWindow().getDecorView();
        try {
            AppHost.until(() -> AppHost.texts(root).containsAll(Arrays.asList(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + Arrays.asList(texts) + " in " + AppHost.texts(root));
        }
    }

    /** The shown row holding this text of a list (RecyclerView or ListView) in the view tree. */
    private static View rowWith(View root, String text) {
        if (root instanceof RecyclerView || root instanceof AbsListView) {
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowWith(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The shown text view with this text. */
    private static View textView(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger put on the seek bar at this fraction of its length and lifted. */
    private static void drag(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }
}
