/*
 * Writes a two-track PPQ sequence to a byte array with StandardMidiFileWriter, reads the bytes
 * back through MidiSystem.getSequence, and compares the two sequences. The checks cover division
 * type, resolution and track count, then each event's tick and message bytes in order, then tick
 * length and microsecond length.
 */
package jp.selronia.javax.sound.midi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jp.selronia.javax.sound.midi.io.StandardMidiFileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A recording is saved with StandardMidiFileWriter (ShowActivity, RecoderMidiActivity) and played
 * back after MidiSystem.getSequence (MyPianoService): reading what was written gives the same
 * division, tracks and events.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardMidiFileRoundTripTest {

    @Test
    public void writtenFileReadsBackWithTheSameEvents() throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 100);
        Track notes = sequence.createTrack();
        // This tempo event at tick 0 sets the 500000 us per quarter note that the final length
        // assertion depends on.
        notes.add(new MidiEvent(new MetaMessage(MetaMessage.TYPE_TEMPO, new byte[]{0x07, (byte) 0xA1, 0x20}, 3), 0));
        notes.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 10));
        notes.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 110));
        // The gap from tick 110 to 20000 is 19890, which is above 16383, so it needs a three-byte
        // variable-length delta in the file.
        notes.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 1, 64, 127), 20000));
        notes.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 1, 5, 0), 20001));
        Track second = sequence.createTrack();
        second.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 9, 36, 90), 50));
        second.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 9, 36, 0), 60));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The returned byte count must match everything placed in the stream, so no bytes are
        // written outside the count.
        int written = new StandardMidiFileWriter().write(sequence, 1, out);
        assertEquals(out.size(), written);

        Sequence read = MidiSystem.getSequence(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(Sequence.PPQ, read.getDivisionType(), 0f);
        assertEquals(100, read.getResolution());
        assertEquals(2, read.getTracks().length);
        for (int t = 0; t < 2; t++) {
            Track expected = sequence.getTracks()[t];
            Track actual = read.getTracks()[t];
            // Events are compared pairwise by index after the sizes, so the reader must keep each
            // track's event order as written.
            assertEquals(expected.size(), actual.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i).getTick(), actual.get(i).getTick());
                assertArrayEquals(expected.get(i).getMessage().getMessage(), actual.get(i).getMessage().getMessage());
            }
        }
        assertEquals(sequence.getTickLength(), read.getTickLength());
        // 20001 ticks at 100 per quarter note and 500000 us per quarter note
        assertEquals(20001L * 500000 / 100, read.getMicrosecondLength());
    }
}
