package jp.selronia.javax.sound.midi;

/**
 * MIDI 消息的发送端：把消息交给它连着的接收器
 */
public interface Transmitter {

	void setReceiver(Receiver receiver);

	/**
	 * @return 当前连着的接收器，没有时为 null
	 */
	Receiver getReceiver();

	void close();
}
