package jp.selronia.javax.sound.midi;

/**
 * MIDI 消息的基类：状态字节加数据字节
 */
public abstract class MidiMessage {
	protected byte[] data;
	protected int length;

	protected MidiMessage(byte[] data) {
		this.data = data;
		this.length = data == null ? 0 : data.length;
	}

	/**
	 * 设置消息字节
	 */
	protected void setMessage(byte[] data, int length) throws InvalidMidiDataException {
		if (length < 0 || (length > 0 && length > data.length)) {
			throw new InvalidMidiDataException("length out of range: " + length);
		}
		this.data = new byte[length];
		System.arraycopy(data, 0, this.data, 0, length);
		this.length = length;
	}

	/**
	 * @return 消息字节的副本（含状态字节）
	 */
	public byte[] getMessage() {
		byte[] copy = new byte[length];
		if (data != null) {
			System.arraycopy(data, 0, copy, 0, length);
		}
		return copy;
	}

	/**
	 * @return 状态字节（0-255），没有数据时为 0
	 */
	public int getStatus() {
		if (length > 0) {
			return data[0] & 0xFF;
		}
		return 0;
	}

	public int getLength() {
		return length;
	}
}
