package jp.selronia.javax.sound.midi;

/**
 * 通道消息：状态字节加最多两个数据字节
 */
public class ShortMessage extends MidiMessage {
	public static final int NOTE_OFF = 0x80;
	public static final int NOTE_ON = 0x90;
	public static final int POLY_PRESSURE = 0xA0;
	public static final int CONTROL_CHANGE = 0xB0;
	public static final int PROGRAM_CHANGE = 0xC0;
	public static final int CHANNEL_PRESSURE = 0xD0;
	public static final int PITCH_BEND = 0xE0;

	/**
	 * 默认为通道 0 的 note on，音高 64，力度 127
	 */
	public ShortMessage() {
		this(new byte[]{(byte) NOTE_ON, 64, 127});
	}

	protected ShortMessage(byte[] data) {
		super(data);
	}

	/**
	 * @param status 完整的状态字节（含通道）
	 */
	public ShortMessage(int status, int data1, int data2) throws InvalidMidiDataException {
		super(null);
		setMessage(status, data1, data2);
	}

	/**
	 * @param command 命令（高 4 位有效，如 0x90）
	 * @param channel 通道 0-15
	 */
	public ShortMessage(int command, int channel, int data1, int data2) throws InvalidMidiDataException {
		super(null);
		setMessage(command, channel, data1, data2);
	}

	public void setMessage(int status, int data1, int data2) throws InvalidMidiDataException {
		int dataLength = getDataLength(status);
		if (dataLength > 0) {
			if (data1 < 0 || data1 > 127) {
				throw new InvalidMidiDataException("data1 out of range: " + data1);
			}
			if (dataLength > 1 && (data2 < 0 || data2 > 127)) {
				throw new InvalidMidiDataException("data2 out of range: " + data2);
			}
		}
		length = dataLength + 1;
		data = new byte[length];
		data[0] = (byte) (status & 0xFF);
		if (length > 1) {
			data[1] = (byte) (data1 & 0xFF);
			if (length > 2) {
				data[2] = (byte) (data2 & 0xFF);
			}
		}
	}

	public void setMessage(int command, int channel, int data1, int data2) throws InvalidMidiDataException {
		if (command >= 0xF0 || command < 0x80) {
			throw new InvalidMidiDataException("command out of range: 0x" + Integer.toHexString(command));
		}
		if ((channel & 0xFFFFFFF0) != 0) {
			throw new InvalidMidiDataException("channel out of range: " + channel);
		}
		setMessage((command & 0xF0) | (channel & 0x0F), data1, data2);
	}

	public int getChannel() {
		return getStatus() & 0x0F;
	}

	public int getCommand() {
		return getStatus() & 0xF0;
	}

	public int getData1() {
		if (length > 1) {
			return data[1] & 0xFF;
		}
		return 0;
	}

	public int getData2() {
		if (length > 2) {
			return data[2] & 0xFF;
		}
		return 0;
	}

	/**
	 * 按状态字节给出数据字节数
	 */
	protected final int getDataLength(int status) throws InvalidMidiDataException {
		switch (status) {
			case 0xF6: // tune request
			case 0xF7: // end of exclusive
			case 0xF8: // timing clock
			case 0xF9:
			case 0xFA: // start
			case 0xFB: // continue
			case 0xFC: // stop
			case 0xFD:
			case 0xFE: // active sensing
			case 0xFF: // system reset
				return 0;
			case 0xF1: // time code
			case 0xF3: // song select
				return 1;
			case 0xF2: // song position
				return 2;
			default:
		}
		switch (status & 0xF0) {
			case NOTE_OFF:
			case NOTE_ON:
			case POLY_PRESSURE:
			case CONTROL_CHANGE:
			case PITCH_BEND:
				return 2;
			case PROGRAM_CHANGE:
			case CHANNEL_PRESSURE:
				return 1;
			default:
				throw new InvalidMidiDataException("Invalid status byte: 0x" + Integer.toHexString(status));
		}
	}
}
