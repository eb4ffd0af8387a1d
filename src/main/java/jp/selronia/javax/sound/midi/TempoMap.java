/*
 * Converts between tick positions and elapsed microseconds by splitting the piece into segments of
 * constant tempo. The constructor collects tempo meta events from every track (only under PPQ
 * timing), sorts them by tick and adds up the microsecond start of each segment. The lookup
 * methods find the segment that holds a tick or a time and scale linearly inside it. Under SMPTE
 * timing there is only the first segment, and conversion ignores its tempo.
 */
package jp.selronia.javax.sound.midi;

import java.util.ArrayList;
import java.util.List;

/**
 * tick 与微秒的换算表，由曲子中的速度元事件得到（PPQ 计时时有效；SMPTE 计时速度固定）
 */
public class TempoMap {
	private final float divisionType;
	private final int resolution;
	/** 各速度段的起点 tick、起点微秒和每四分音符微秒数 */
	private final List<long[]> segments = new ArrayList<long[]>();

	public TempoMap(Sequence sequence) {
		divisionType = sequence.getDivisionType();
		resolution = sequence.getResolution();
		List<MidiEvent> tempos = new ArrayList<MidiEvent>();
		if (divisionType == Sequence.PPQ) {
			for (Track track : sequence.getTracks()) {
				for (int i = 0; i < track.size(); i++) {
					MidiEvent event = track.get(i);
					if (getTempoMPQ(event.getMessage()) > 0) {
						tempos.add(event);
					}
				}
			}
		}
		// Collections.sort is stable, so tempo events on the same tick keep their track order, and
		// the last one applied wins.
		java.util.Collections.sort(tempos, new java.util.Comparator<MidiEvent>() {
			@Override
			public int compare(MidiEvent a, MidiEvent b) {
				return a.getTick() < b.getTick() ? -1 : (a.getTick() == b.getTick() ? 0 : 1);
			}
		});
		long tick = 0;
		long micros = 0;
		long mpq = Sequence.DEFAULT_TEMPO_MPQ;
		// The first segment always starts at tick 0 and time 0, so both lookups always find a
		// segment for non-negative input.
		segments.add(new long[]{0, 0, mpq});
		for (MidiEvent event : tempos) {
			long at = event.getTick();
			// Time up to this event is measured at the tempo in force before it. Example:
			// resolution 480, previous tempo 500000, event 960 ticks later adds 960*500000/480 =
			// 1000000 microseconds.
			micros += ticksToMicros(at - tick, mpq);
			tick = at;
			mpq = getTempoMPQ(event.getMessage());
			long[] last = segments.get(segments.size() - 1);
			// A tempo change on a segment's own start tick replaces that segment's tempo instead
			// of adding a zero-length segment.
			if (last[0] == tick) {
				last[2] = mpq;
			} else {
				segments.add(new long[]{tick, micros, mpq});
			}
		}
	}

	/**
	 * @return 速度元事件的每四分音符微秒数，不是速度事件时返回 -1
	 */
	public static int getTempoMPQ(MidiMessage message) {
		if (message instanceof MetaMessage && ((MetaMessage) message).getType() == MetaMessage.TYPE_TEMPO) {
			byte[] data = ((MetaMessage) message).getData();
			if (data.length >= 3) {
				// Three big-endian bytes form a 24-bit value, e.g. 07 A1 20 gives 500000.
				return ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
			}
		}
		return -1;
	}

	private long ticksToMicros(long ticks, long mpq) {
		if (divisionType == Sequence.PPQ) {
			return ticks * mpq / resolution;
		}
		// SMPTE timing: divisionType * resolution ticks per second, whatever the tempo.
		return (long) (ticks * 1000000.0 / (divisionType * resolution));
	}

	private long microsToTicks(long micros, long mpq) {
		if (divisionType == Sequence.PPQ) {
			return micros * resolution / mpq;
		}
		return (long) (micros * divisionType * resolution / 1000000.0);
	}

	private long[] segmentForTick(long tick) {
		long[] found = segments.get(0);
		// Segments are in rising tick order, so the scan stops at the first start past the tick. A
		// negative tick stays in the first segment.
		for (long[] segment : segments) {
			if (segment[0] <= tick) {
				found = segment;
			} else {
				break;
			}
		}
		return found;
	}

	public long tickToMicrosecond(long tick) {
		long[] segment = segmentForTick(tick);
		return segment[1] + ticksToMicros(tick - segment[0], segment[2]);
	}

	public long microsecondToTick(long micros) {
		long[] found = segments.get(0);
		for (long[] segment : segments) {
			// Segment start times rise with their start ticks, so the same early-stopping scan
			// works on microseconds.
			if (segment[1] <= micros) {
				found = segment;
			} else {
				break;
			}
		}
		return found[0] + microsToTicks(micros - found[1], found[2]);
	}

	/**
	 * @return tick 处生效的每四分音符微秒数
	 */
	public long getTempoMPQAt(long tick) {
		return segmentForTick(tick)[2];
	}
}
