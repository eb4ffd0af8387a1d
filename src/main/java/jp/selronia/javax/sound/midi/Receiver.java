package jp.selronia.javax.sound.midi;

import android.support.annotation.NonNull;

/**
 * MIDI event receiver
 */
public interface Receiver {
	/**
	 * Sends MIDI message
	 * 
	 * @param message
	 *            the MIDI message
	 * @param timeStamp
	 *            the time-stamp for the message
	 */
	void send(@NonNull MidiMessage message, long timeStamp);

	/**
	 * Sends MIDI event
	 * 
	 * @param data
	 *            the MIDI event
	 */
	void send(@NonNull MidiEvent data);

	/**
	 * Close the receiver
	 */
	void close();
}
