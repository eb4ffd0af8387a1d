package jp.selronia.javax.sound.midi;

/**
 * 系统独占消息（F0 ... F7 或续传的 F7 ...）
 */
public class SysexMessage extends MidiMessage {

	/**
	 * @param data 含状态字节 F0 或 F7 的完整消息
	 */
	public SysexMessage(byte[] data, int length) throws InvalidMidiDataException {
		super(null);
		if (length < 1 || ((data[0] & 0xFF) != 0xF0 && (data[0] & 0xFF) != 0xF7)) {
			throw new InvalidMidiDataException("Invalid sysex status");
		}
		setMessage(data, length);
	}

	/**
	 * @return 状态字节之后的数据
	 */
	public byte[] getData() {
		byte[] copy = new byte[length - 1];
		System.arraycopy(data, 1, copy, 0, length - 1);
		return copy;
	}
}
