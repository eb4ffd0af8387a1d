/*
 * Holds a track's events in tick order, with a single end-of-track event kept last. Its tick is
 * the track length. add finds the insertion point by walking back from just before that event and
 * pushes the end tick forward when needed. All access synchronizes on the event list.
 */
package jp.selronia.javax.sound.midi;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 tick 排序的事件列表，最后一个事件总是轨道结束元事件
 */
public class Track {
	/**
	 * Also the monitor for every method here.
	 */
	private final List<MidiEvent> events = new ArrayList<MidiEvent>();
	/**
	 * Created once and never removed. Only its tick changes, and only upward.
	 */
	private final MidiEvent endOfTrack;

	Track() {
		MetaMessage eot;
		try {
			eot = new MetaMessage(MetaMessage.TYPE_END_OF_TRACK, new byte[0], 0);
		} catch (InvalidMidiDataException e) {
			throw new IllegalStateException(e);
		}
		endOfTrack = new MidiEvent(eot, 0);
		events.add(endOfTrack);
	}

	/**
	 * 按 tick 插入事件，同 tick 的排在已有事件之后。
	 * 加入轨道结束事件只会把结束 tick 往后推。
	 *
	 * @return 加入了返回 true，已在轨道中返回 false
	 */
	public boolean add(MidiEvent event) {
		if (event == null) {
			return false;
		}
		synchronized (events) {
			// An incoming end-of-track event is never stored. It can only raise the existing end
			// tick, and it still reports true.
			if (isEndOfTrack(event.getMessage())) {
				if (event.getTick() > endOfTrack.getTick()) {
					endOfTrack.setTick(event.getTick());
				}
				return true;
			}
			if (events.contains(event)) {
				return false;
			}
			// 从后往前找插入位置（结束事件之前）
			int index = events.size() - 1;
			// Walks back past events with a larger tick, so equal ticks keep arrival order.
			// Example: ticks [0, 480, 480, end] and a new 480 gives index 3, just before the end
			// event. A new 240 stops at index 1.
			while (index > 0 && events.get(index - 1).getTick() > event.getTick()) {
				index--;
			}
			events.add(index, event);
			// Keeps the end event's tick at or after every other event's tick.
			if (endOfTrack.getTick() < event.getTick()) {
				endOfTrack.setTick(event.getTick());
			}
			return true;
		}
	}

	public MidiEvent get(int index) {
		synchronized (events) {
			return events.get(index);
		}
	}

	/**
	 * @return 事件数（含轨道结束事件）
	 */
	public int size() {
		synchronized (events) {
			return events.size();
		}
	}

	/**
	 * @return 轨道长度（轨道结束事件的 tick）
	 */
	public long ticks() {
		synchronized (events) {
			return endOfTrack.getTick();
		}
	}

	static boolean isEndOfTrack(MidiMessage message) {
		return message instanceof MetaMessage && ((MetaMessage) message).getType() == MetaMessage.TYPE_END_OF_TRACK;
	}
}
