/*
 * Checks how MyPianoService moves through its song list when a song ends, under each value of its
 * static playMode. Setup connects the service to a WifiPianoStandIn on its own loopback address
 * and gives it three songs whose MIDI paths point at the test server. Each test starts one song,
 * then plays compares the note numbers the piano received, in order, with the notes of the songs
 * expected to follow. getCurrent then shows which list index the service moved to.
 */
package com.melveren.cloudpiano.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.connect.MyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.piano.WifiPianoStandIn;
import stubs.server.StandInServer;

/**
 * The play modes of MyPianoService (0 顺序播放, 1 单曲循环, 2 随机播放): at the end of a song the
 * service picks the next one of its list by the mode, downloads its MIDI file and plays it to the
 * piano.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayModeTest {
    /**
     * The address the piano object binds and the service connects to through the piano's search
     * reply.
     */
    private static final String HOST = "127.0.0.7";
    // the notes of stubs/server/files/song8.mid, song4.mid, song3.mid
    private static final List<List<Integer>> SONGS = Arrays.asList(
            Arrays.asList(67, 67, 69, 67, 72, 71),
            Arrays.asList(71, 69, 68, 69, 72),
            Arrays.asList(60, 60, 67, 67, 69, 69, 67));

    private WifiPianoStandIn piano;
    private MyPianoService service;

    @Before
    public void setUp() throws Exception {
        // Only its base URL is used here, to build each song's download address.
        StandInServer server = AppHost.server();
        piano = new WifiPianoStandIn(HOST);
        piano.start();
        service = AppHost.pianoService();
        // The list is set only after the connection is confirmed, so playback has a piano to send
        // notes to.
        service.connectDevice(new MyDevice(piano.searchReply()));
        assertTrue(piano.awaitConnection(5000));
        List<SelectionData> list = new ArrayList<>();
        // Ids 8, 4 and 3 give list indexes 0, 1 and 2, the same order as SONGS.
        for (String song : new String[]{"8", "4", "3"}) {
            SelectionData data = new SelectionData();
            data.setId(song);
            data.setMidiPath(server.baseUrl() + "/files/song" + song + ".mid");
            list.add(data);
        }
        service.setList(list);
    }

    @After
    public void tearDown() {
        // Stops playback before the piano closes, so no later song is sent to a closed piano.
        service.playMidiStop();
        piano.close();
    }

    @Test
    public void inOrderTheNextSongPlaysAndAfterTheLastTheFirst() throws Exception {
        // playMode is static and so shared between tests, which is why each test sets it before
        // starting a song.
        MyPianoService.playMode = 0;
        service.playMidiStart(1, "网络");
        // Starting at index 1 (song4), in-order play gives song4, then song3, then wraps to song8;
        // two of song8's notes are enough to show it began.
        plays(SONGS.get(1), SONGS.get(2), SONGS.get(0).subList(0, 2));
        // Index 0 after index 2 shows the wrap back to the first song.
        assertEquals(0, service.getCurrent());
    }

    @Test
    public void singleCyclePlaysTheSongAgain() throws Exception {
        MyPianoService.playMode = 1;
        service.playMidiStart(1, "网络");
        // The same song follows itself, so the expected notes are song4 once in full and then its
        // first two notes.
        plays(SONGS.get(1), SONGS.get(1).subList(0, 2));
        // The index stays at 1.
        assertEquals(1, service.getCurrent());
    }

    @Test
    public void shufflePlaysASongOfTheListPickedAtRandom() throws Exception {
        MyPianoService.playMode = 2;
        service.playMidiStart(0, "网络");
        plays(SONGS.get(0));
        // More than six notes plus one means at least two notes of the next song have arrived, so
        // getCurrent already reports the pick.
        AppHost.until(() -> piano.notes().size() > SONGS.get(0).size() + 1);
        int next = service.getCurrent();
        // The pick may be any index, including 0 again, so only its range is checked.
        assertTrue(next >= 0 && next < SONGS.size());
        // The whole sequence is checked again with the picked song's first two notes appended.
        plays(SONGS.get(0), SONGS.get(next).subList(0, 2));
    }

    /** Waits until the piano has been told to play these songs' notes one after another. */
    @SafeVarargs
    private final void plays(List<Integer>... songs) throws Exception {
        final List<Integer> expected = new ArrayList<>();
        for (List<Integer> song : songs) {
            expected.addAll(song);
        }
        try {
            // until throws if the notes never arrive; the finally still runs the comparison, so a
            // failure shows which notes were received.
            AppHost.until(() -> piano.notes().size() >= expected.size());
        } finally {
            List<Integer> keys = piano.notes();
            // Only as many received notes as expected are compared, so extra notes are ignored;
            // when fewer arrived, the shorter list makes the check fail.
            assertEquals(expected, keys.subList(0, Math.min(expected.size(), keys.size())));
        }
    }
}
