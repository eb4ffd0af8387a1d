package jp.selronia.javax.sound.midi;

/**
 * MIDI 数据不合法（消息字节或文件内容有误）
 */
public class InvalidMidiDataException extends Exception {

	public InvalidMidiDataException() {
		super();
	}

	public InvalidMidiDataException(String message) {
		super(message);
	}
}
