package com.melveren.cloudpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.fragment.CircleWorksFragment;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.selronia.javax.sound.midi.MidiEvent;
import jp.selronia.javax.sound.midi.MidiSystem;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.ShortMessage;
import jp.selronia.javax.sound.midi.Track;
import stubs.piano.WifiPianoStandIn;
import stubs.server.StandInServer;
import stubs.server.Store;

/**
 * Recording a performance: tab 3's record button films (the camera is Robolectric's, and the
 * host's recorder leaves a small film with one frame) while MyPianoService records what the piano
 * stand-in plays over Wi-Fi; ShowNextActivity uploads cover, MIDI and film through the Qiniu SDK
 * to the stand-in server and publishes the work into a category, where the circle shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordPublishTest.FilmingMediaRecorder.class)
public class RecordPublishTest {

    private static final String HOST = "127.0.0.2";
    /** What the pianist plays: status, key, velocity and the piano's tick of 5 ms. */
    private static final int[][] PLAYED = {
            {0x90, 60, 90, 1000}, {0x80, 60, 0, 1080}, {0x90, 64, 80, 1100}, {0x90, 67, 85, 1100},
            {0x80, 64, 0, 1300}, {0x80, 67, 0, 1310}, {0xB0, 64, 127, 1320}, {0x90, 72, 100, 1400},
            {0x80, 72, 0, 1500}, {0xB0, 64, 0, 1520}};

    private StandInServer server;
    private WifiPianoStandIn piano;
    private MyPianoService service;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        System.setProperty("piano.search.ip", HOST);
        piano = new WifiPianoStandIn(HOST);
        piano.start();
        // the phone's back camera and what it can film
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4,
                        MediaRecorder.VideoEncoder.H264, 3072000, 24, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000,
                        44100, 2));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.disconnectDevice();
        }
        piano.close();
    }

    @Test
    public void aFilmedPerformanceIsUploadedPublishedAndShowsInTheCircle() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.login("13800000003", "user123");
        connectPiano();
        CircleWorksFragment circle = AppHost.tab(main, 2, CircleWorksFragment.class);

        ShowNextActivity next = record(circle);
        AppHost.until(() -> next.findViewById(R.id.recy_classify) != null
                && ((RecyclerView) next.findViewById(R.id.recy_classify)).getChildCount() == 3);
        ((EditText) next.findViewById(R.id.et_work_name)).setText("练习曲一首");
        ((EditText) next.findViewById(R.id.et_work_dsc)).setText("第一次录视频");
        AppHost.find(next.findViewById(R.id.recy_classify), TextView.class, "古典").performClick();
        next.findViewById(R.id.btn_release).performClick();
        AppHost.until(next::isFinishing);

        JsonObject work = server.store().find("works", "title", "练习曲一首");
        assertEquals("1003", Store.str(work, "userId"));
        assertEquals("1", Store.str(work, "communitytypeId"));
        assertEquals(PLAYED.length, events(read(Store.str(work, "midiPath"))).size());
        assertTrue(read(Store.str(work, "videoPath")).length > 0);
        assertTrue(read(Store.str(work, "videoCover")).length > 0);

        // back in the circle, the category tab lists the new work first, with its MIDI badge
        AppHost.comeBack(main);
        AppHost.find(circle.getView(), TextView.class, "古典").performClick();
        ListView classic = list(circle);
        AppHost.until(() -> "练习曲一首".equals(((WorksBean) classic.getItemAtPosition(0)).getTitle()));
        classic.setSelection(0);
        AppHost.idle(50);
        assertTrue(classic.getChildAt(0).findViewById(R.id.tv_circle_mid).isShown());
    }

    @Test
    public void theRecordedMidiReadsBackAsThePianoPlayedIt() throws Exception {
        MainActivity main = AppHost.start();
        connectPiano();
        ShowNextActivity next = record(AppHost.tab(main, 2, CircleWorksFragment.class));

        File saved = new File(com.melveren.cloudpiano.utils.FileUtil.getFile("mid"),
                next.getIntent().getStringExtra("fileName") + ".mid");
        List<MidiEvent> events = events(readFile(saved));
        assertEquals(PLAYED.length, events.size());
        long first = events.get(0).getTick();
        for (int i = 0; i < PLAYED.length; i++) {
            ShortMessage m = (ShortMessage) events.get(i).getMessage();
            assertEquals(PLAYED[i][0], m.getStatus());
            assertEquals(PLAYED[i][1], m.getData1());
            assertEquals(PLAYED[i][2], m.getData2());
            // PPQ 100 at 120 beats a minute: a tick of the file is a tick of the piano, 5 ms
            assertEquals(PLAYED[i][3] - PLAYED[0][3], events.get(i).getTick() - first);
        }
    }

    @Test
    public void recordTappedAgainBeforeNextKeepsTheScreensButtons() throws Exception {
        MainActivity main = AppHost.start();
        connectPiano();
        ShowActivity show = take(AppHost.tab(main, 2, CircleWorksFragment.class));
        // the take is neither deleted nor sent on: a new one is refused, and the screen stays usable
        show.findViewById(R.id.iv_recoder).performClick();
        assertEquals(show.getString(R.string.next_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(show.findViewById(R.id.iv_close).isShown());
        assertTrue(show.findViewById(R.id.iv_piano_connection).isShown());
        assertTrue(show.findViewById(R.id.iv_recoder).isClickable());
    }

    @Test
    public void aTakeWhoseRecorderCannotStartLeavesTheScreenAsBefore() throws Exception {
        MainActivity main = AppHost.start();
        ShowActivity show = camera(AppHost.tab(main, 2, CircleWorksFragment.class));
        // another app has the camera: the recorder refuses to start
        FilmingMediaRecorder.refusing = true;
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_record).performClick();
        } finally {
            FilmingMediaRecorder.refusing = false;
        }
        assertTrue(show.findViewById(R.id.iv_close).isShown());
        assertTrue(show.findViewById(R.id.iv_recoder).isClickable());
        // no take runs out its time, and nothing is offered to send on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertFalse(show.findViewById(R.id.iv_recoder_next).isShown());
    }

    /** The app's Wi-Fi link to the piano stand-in, as MyPianoService makes it. */
    private void connectPiano() throws Exception {
        service = MyApplication.newInstance().getBinder().getMyPianoService();
        service.connectDevice(new MyDevice(piano.searchReply()));
        assertTrue(piano.awaitConnection(5000));
        AppHost.until(() -> MyApplication.newInstance().isConnectWifi());
    }

    /**
     * From the circle's record button: the camera's surface comes up, the take starts from the
     * tip dialog, the piano plays, and after 10 s the take stops and goes on to ShowNextActivity.
     */
    private ShowNextActivity record(CircleWorksFragment circle) throws Exception {
        ShowActivity show = take(circle);
        show.findViewById(R.id.iv_recoder_next).performClick();
        return AppHost.follow(ShowNextActivity.class);
    }

    /** A 10 s take from the circle's record button, stopped by hand; returns its screen. */
    private ShowActivity take(CircleWorksFragment circle) throws Exception {
        ShowActivity show = camera(circle);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_record).performClick();
        AppHost.idle(1500);
        for (int[] note : PLAYED) {
            piano.sendNote(note[0], note[1], note[2], note[3]);
        }
        AppHost.idle(500);
        // the take runs its 10 s on the app's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        show.findViewById(R.id.iv_recoder).performClick();
        AppHost.until(() -> show.findViewById(R.id.iv_recoder_next).isShown());
        return show;
    }

    /** The circle's record button: the camera's surface comes up and the tip dialog shows. */
    private static ShowActivity camera(CircleWorksFragment circle) throws Exception {
        circle.getView().findViewById(R.id.iv_circle_vedio).performClick();
        ShowActivity show = AppHost.follow(ShowActivity.class);
        SurfaceView surface = show.findViewById(R.id.sv_move);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return show;
    }

    private static ListView list(CircleWorksFragment circle) throws Exception {
        ListView[] found = new ListView[1];
        AppHost.until(() -> {
            for (Fragment f : circle.getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.lv_essence);
                }
            }
            return found[0] != null && found[0].getCount() > 0;
        });
        return found[0];
    }

    /** The note and controller events of all tracks of a MIDI file, in order. */
    private static List<MidiEvent> events(byte[] midi) throws Exception {
        Sequence sequence = MidiSystem.getSequence(new java.io.ByteArrayInputStream(midi));
        List<MidiEvent> out = new ArrayList<>();
        for (Track track : sequence.getTracks()) {
            for (int i = 0; i < track.size(); i++) {
                if (track.get(i).getMessage() instanceof ShortMessage) {
                    out.add(track.get(i));
                }
            }
        }
        out.sort((a, b) -> Long.compare(a.getTick(), b.getTick()));
        return out;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        }
    }

    private static byte[] readFile(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The host's camera recorder: when a take stops it leaves a film of 1 MB at the output path,
     * as long as the take lasted and with one frame (the cover's picture).
     */
    @Implements(MediaRecorder.class)
    public static class FilmingMediaRecorder extends ShadowMediaRecorder {
        /** Set while the camera is in use by another app. */
        static boolean refusing;
        private long started;

        @Override
        @Implementation
        protected void start() {
            if (refusing) {
                throw new IllegalStateException("the camera is in use");
            }
            super.start();
            started = System.currentTimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            String path = getOutputPath();
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[1 << 20]);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                    new ShadowMediaPlayer.MediaInfo((int) (System.currentTimeMillis() - started), 0));
            Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
        }
    }
}
