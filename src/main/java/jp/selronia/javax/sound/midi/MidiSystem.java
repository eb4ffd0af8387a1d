package jp.selronia.javax.sound.midi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;
import jp.selronia.javax.sound.midi.io.StandardMidiFileReader;

/**
 * 入口：读 MIDI 文件、取音序器，登记输出设备
 */
public final class MidiSystem {
	private static final List<Receiver> devices = new ArrayList<Receiver>();

	private MidiSystem() {
	}

	/**
	 * 登记一个输出设备；之后取得的音序器默认发往最近登记的设备
	 */
	public static void addMidiDevice(Receiver device) {
		synchronized (devices) {
			devices.remove(device);
			devices.add(device);
		}
	}

	/**
	 * @return 新的音序器，输出为最近登记的设备（没有时为空）
	 */
	public static Sequencer getSequencer() throws MidiUnavailableException {
		SequencerImpl sequencer = new SequencerImpl();
		synchronized (devices) {
			if (devices.size() > 0) {
				sequencer.setMyNetMidiDevice(devices.get(devices.size() - 1));
			}
		}
		return sequencer;
	}

	/**
	 * 从流读取标准 MIDI 文件，流不会被关闭
	 */
	public static Sequence getSequence(InputStream stream) throws InvalidMidiDataException, IOException {
		return new StandardMidiFileReader().getSequence(stream);
	}

	public static Sequence getSequence(File file) throws InvalidMidiDataException, IOException {
		InputStream in = new FileInputStream(file);
		try {
			return getSequence(in);
		} finally {
			in.close();
		}
	}
}
