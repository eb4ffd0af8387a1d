package jp.selronia.javax.sound.midi;

import java.util.ArrayList;
import java.util.List;

/**
 * 一首曲子：计时方式、分辨率和若干轨道
 */
public class Sequence {
	/** 以四分音符为单位计时，分辨率为每四分音符的 tick 数 */
	public static final float PPQ = 0.0f;
	public static final float SMPTE_24 = 24.0f;
	public static final float SMPTE_25 = 25.0f;
	public static final float SMPTE_30DROP = 29.97f;
	public static final float SMPTE_30 = 30.0f;

	/** 没有速度事件时的速度：每四分音符 500000 微秒（120 拍每分钟） */
	public static final int DEFAULT_TEMPO_MPQ = 500000;

	protected float divisionType;
	protected int resolution;
	protected final List<Track> tracks = new ArrayList<Track>();

	public Sequence(float divisionType, int resolution) throws InvalidMidiDataException {
		if (divisionType != PPQ && divisionType != SMPTE_24 && divisionType != SMPTE_25
				&& divisionType != SMPTE_30DROP && divisionType != SMPTE_30) {
			throw new InvalidMidiDataException("Unsupported division type: " + divisionType);
		}
		if (resolution <= 0) {
			throw new InvalidMidiDataException("Invalid resolution: " + resolution);
		}
		this.divisionType = divisionType;
		this.resolution = resolution;
	}

	public float getDivisionType() {
		return divisionType;
	}

	public int getResolution() {
		return resolution;
	}

	public Track createTrack() {
		Track track = new Track();
		synchronized (tracks) {
			tracks.add(track);
		}
		return track;
	}

	public Track[] getTracks() {
		synchronized (tracks) {
			return tracks.toArray(new Track[tracks.size()]);
		}
	}

	/**
	 * @return 最长轨道的 tick 长度
	 */
	public long getTickLength() {
		long length = 0;
		for (Track track : getTracks()) {
			if (track.ticks() > length) {
				length = track.ticks();
			}
		}
		return length;
	}

	/**
	 * @return 按速度事件换算的总时长（微秒）
	 */
	public long getMicrosecondLength() {
		return new TempoMap(this).tickToMicrosecond(getTickLength());
	}
}
