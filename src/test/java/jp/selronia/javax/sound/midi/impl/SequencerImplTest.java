/*
 * Plays SequencerImpl in real time into a recording Receiver and checks what it sends. One test
 * plays a four-note song with a mid-song tempo change to the end, one pauses, resumes and stops
 * it, and one changes the transposition while a note sounds. The tests read the public isRunning,
 * isPause and isEnd fields and stamp each NOTE_ON arrival with System.nanoTime. Timing is checked
 * by ratios between gaps, not by absolute times. The end-of-song message goes to a main-looper
 * Handler, so the test idles the Robolectric main looper to deliver it.
 */
package jp.selronia.javax.sound.midi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.selronia.javax.sound.midi.MetaMessage;
import jp.selronia.javax.sound.midi.MidiEvent;
import jp.selronia.javax.sound.midi.MidiMessage;
import jp.selronia.javax.sound.midi.Receiver;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.ShortMessage;
import jp.selronia.javax.sound.midi.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The play sequencer as MyPianoService and the play screens use it: it sends the notes to the
 * piano device in order and in time (tempo events included), pause holds it with isRunning and
 * isPause both true, restart goes on, stop ends it, a new transposition ends the sounding notes,
 * and the end reaches the handler as what 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SequencerImplTest {

    /**
     * Notes at 0, 400, 800 ms, each held 400 ticks; from tick 960 the tempo doubles, so the last
     * note is at 1000 ms and its note-off (tick 1840) ends the song at 800 + 880 * 200000 / 480 us.
     */
    private static Sequence song() throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new MetaMessage(MetaMessage.TYPE_TEMPO, new byte[]{0x06, 0x1A, (byte) 0x80}, 3), 0)); // 400000 us
        int[] ticks = {0, 480, 960, 1440};
        for (int i = 0; i < ticks.length; i++) {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + i, 100), ticks[i]));
            // Each note-off comes 400 ticks after its note-on, before the next note-on at +480, so
            // no two notes overlap.
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + i, 0), ticks[i] + 400));
        }
        // This event is added last but is timed at tick 960, where the third note starts; from
        // there a quarter note lasts half as long as before.
        track.add(new MidiEvent(new MetaMessage(MetaMessage.TYPE_TEMPO, new byte[]{0x03, 0x0D, 0x40}, 3), 960)); // 200000 us
        return sequence;
    }

    private static class Recorder implements Receiver {
        /**
         * Each entry holds the key and the arrival time in nanoseconds; the timing assertions read
         * these pairs.
         */
        final List<long[]> notes = new ArrayList<>(); // key, arrival nanos
        final List<Integer> offs = new ArrayList<>();

        /**
         * Synchronized because the sequencer calls send from its play thread while the test thread
         * reads count().
         */
        @Override
        public synchronized void send(MidiMessage message, long timeStamp) {
            // The cast assumes only ShortMessages reach the device, so tempo meta events are
            // expected to stay inside the sequencer.
            ShortMessage shortMessage = (ShortMessage) message;
            // A NOTE_ON with velocity 0 is neither counted as a note nor recorded as an off.
            if (shortMessage.getCommand() == ShortMessage.NOTE_ON && shortMessage.getData2() > 0) {
                notes.add(new long[]{shortMessage.getData1(), System.nanoTime()});
            } else if (shortMessage.getCommand() == ShortMessage.NOTE_OFF) {
                offs.add(shortMessage.getData1());
            }
        }

        @Override
        public void send(MidiEvent data) {
        }

        @Override
        public void close() {
        }

        synchronized int count() {
            return notes.size();
        }
    }

    /**
     * Polls every 10 ms until playback stops or the timeout passes; it does not fail on timeout,
     * and the assertions that follow it do.
     */
    private static void waitFor(SequencerImpl sequencer, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (sequencer.isRunning && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void playsNotesInOrderAndInTime() throws Exception {
        SequencerImpl sequencer = new SequencerImpl();
        Recorder recorder = new Recorder();
        sequencer.setMyNetMidiDevice(recorder);
        final List<Integer> ends = new ArrayList<>();
        sequencer.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ends.add(msg.what);
            }
        });
        sequencer.setSequence(song());
        // 960 ticks at 400 ms per 480 ticks take 800 ms, and 880 ticks at 200 ms per 480 ticks
        // take about 366.7 ms, so the total is about 1166.7 ms, within 1 of 1166.
        assertEquals(1166, sequencer.getTotalTime(), 1);

        sequencer.start();
        assertTrue(sequencer.isRunning);
        assertFalse(sequencer.isPause);
        // 5000 ms leaves a wide margin over the song's length of about 1.17 s.
        waitFor(sequencer, 5000);

        assertFalse(sequencer.isRunning);
        assertTrue(sequencer.isEnd);
        assertEquals(4, recorder.count());
        for (int i = 0; i < 4; i++) {
            assertEquals(60 + i, recorder.notes.get(i)[0]);
        }
        double first = recorder.notes.get(1)[1] - recorder.notes.get(0)[1];
        double second = recorder.notes.get(2)[1] - recorder.notes.get(1)[1];
        double third = recorder.notes.get(3)[1] - recorder.notes.get(2)[1];
        // The gaps are 400 ms (ticks 0 to 480), 400 ms (480 to 960) and 200 ms (960 to 1440 at the
        // doubled tempo), so the ratios are 1.0 and 0.5; the tolerances absorb thread scheduling
        // jitter.
        assertEquals(1.0, second / first, 0.25);
        assertEquals(0.5, third / first, 0.2);

        // the end message is posted by the play thread just after it stops running
        for (int i = 0; i < 200 && ends.isEmpty(); i++) {
            Thread.sleep(10);
            // Robolectric's main looper runs posted messages only when idled; the loop waits up to
            // 200 times 10 ms, which is 2 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ends.size());
        assertEquals(2, (int) ends.get(0));
    }

    @Test
    public void pauseHoldsRestartGoesOnStopEnds() throws Exception {
        Recorder recorder = new Recorder();
        SequencerImpl sequencer = firstNoteSounding(recorder);
        sequencer.pause();
        assertTrue(sequencer.isRunning());
        assertTrue(sequencer.isPause);
        int atPause = recorder.count();
        // At 200 ms only key 60 has started, because the next note is due at 400 ms.
        assertEquals(1, atPause);
        assertEquals("the sounding note is turned off", 1, recorder.offs.size());
        assertEquals(60, (int) recorder.offs.get(0));
        // Without the pause, the note due at 400 ms would arrive within these 600 ms.
        Thread.sleep(600);
        assertEquals(atPause, recorder.count());

        sequencer.restart();
        assertFalse(sequencer.isPause);
        // Playback resumes about 200 ms before the next note, so 450 ms is enough for at least one
        // more note-on.
        Thread.sleep(450);
        assertTrue(recorder.count() > atPause);

        sequencer.stop();
        assertFalse(sequencer.isRunning);
        // After stop, isPause stays true while isRunning is false, and isEnd stays false because
        // the song never reached its end.
        assertTrue(sequencer.isPause);
        int atStop = recorder.count();
        Thread.sleep(700);
        assertEquals(atStop, recorder.count());
        assertFalse(sequencer.isEnd);
    }

    @Test
    public void aTranspositionChangedWhileANoteSoundsEndsThatNote() throws Exception {
        Recorder recorder = new Recorder();
        SequencerImpl sequencer = firstNoteSounding(recorder);
        sequencer.setOffset((byte) 2);
        // The check runs right after setOffset returns, so the note-off must already be sent, and
        // it must carry the old key 60, not the transposed 62.
        assertEquals(Arrays.asList(60), recorder.offs);
        // Stops the play thread so it does not keep sending notes after the test ends.
        sequencer.stop();
    }

    /** The song started to the recorder, 200 ms in: its first note sounds. */
    private static SequencerImpl firstNoteSounding(Recorder recorder) throws Exception {
        SequencerImpl sequencer = new SequencerImpl();
        sequencer.setMyNetMidiDevice(recorder);
        sequencer.setSequence(song());
        sequencer.start();
        // Key 60 starts at 0 ms and its off is at tick 400, about 333 ms, so at 200 ms it is
        // sounding and key 61 has not started.
        Thread.sleep(200);
        return sequencer;
    }
}
