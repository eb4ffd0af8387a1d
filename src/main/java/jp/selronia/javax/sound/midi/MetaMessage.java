package jp.selronia.javax.sound.midi;

/**
 * 元事件（文件中 FF type len data），如速度、轨道结束
 */
public class MetaMessage extends MidiMessage {
	public static final int META = 0xFF;
	/** 速度：每四分音符的微秒数，3 字节 */
	public static final int TYPE_TEMPO = 0x51;
	/** 轨道结束 */
	public static final int TYPE_END_OF_TRACK = 0x2F;

	private int type;
	private byte[] metaData = new byte[0];

	public MetaMessage(int type, byte[] metaData, int length) throws InvalidMidiDataException {
		super(null);
		if (type < 0 || type > 127) {
			throw new InvalidMidiDataException("Invalid meta type: " + type);
		}
		if (length < 0 || length > metaData.length) {
			throw new InvalidMidiDataException("length out of range: " + length);
		}
		this.type = type;
		this.metaData = new byte[length];
		System.arraycopy(metaData, 0, this.metaData, 0, length);
		byte[] lengthBytes = writeVarInt(length);
		this.length = 2 + lengthBytes.length + length;
		this.data = new byte[this.length];
		data[0] = (byte) META;
		data[1] = (byte) type;
		System.arraycopy(lengthBytes, 0, data, 2, lengthBytes.length);
		System.arraycopy(metaData, 0, data, 2 + lengthBytes.length, length);
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		byte[] copy = new byte[metaData.length];
		System.arraycopy(metaData, 0, copy, 0, metaData.length);
		return copy;
	}

	/**
	 * 可变长整数（每字节 7 位，高位为 1 表示还有后续）
	 */
	static byte[] writeVarInt(long value) {
		int count = 1;
		long rest = value >> 7;
		while (rest > 0) {
			count++;
			rest >>= 7;
		}
		byte[] bytes = new byte[count];
		for (int i = count - 1; i >= 0; i--) {
			bytes[i] = (byte) (value & 0x7F);
			if (i != count - 1) {
				bytes[i] |= 0x80;
			}
			value >>= 7;
		}
		return bytes;
	}
}
