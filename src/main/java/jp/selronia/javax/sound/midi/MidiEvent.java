package jp.selronia.javax.sound.midi;

/**
 * 带 tick 时间的 MIDI 消息
 */
public class MidiEvent {
	private final MidiMessage message;
	private long tick;

	public MidiEvent(MidiMessage message, long tick) {
		this.message = message;
		this.tick = tick;
	}

	public MidiMessage getMessage() {
		return message;
	}

	public long getTick() {
		return tick;
	}

	public void setTick(long tick) {
		this.tick = tick;
	}
}
