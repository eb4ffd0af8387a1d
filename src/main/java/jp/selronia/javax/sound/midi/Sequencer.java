package jp.selronia.javax.sound.midi;

/**
 * 音序器：按时间播放 Sequence，或把收到的事件录进 Sequence
 */
public interface Sequencer {

	void open() throws MidiUnavailableException;

	void setSequence(Sequence sequence) throws InvalidMidiDataException;

	Sequence getSequence();

	void start();

	void stop();

	boolean isRunning();

	void startRecording();

	void setTickPosition(long tick);

	void setMicrosecondPosition(long microseconds);

	void setTempoFactor(float factor);
}
