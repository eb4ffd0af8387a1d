package jp.selronia.javax.sound.midi;

/**
 * MIDI 设备或音序器不可用
 */
public class MidiUnavailableException extends Exception {

	public MidiUnavailableException() {
		super();
	}

	public MidiUnavailableException(String message) {
		super(message);
	}
}
