/*
 * Serialises a Sequence into the bytes of a Standard MIDI File, type 0 or type 1. write checks the
 * type against the track count, then writes the 14-byte MThd header. For each track it writes an
 * MTrk header and that track's body. trackChunk builds each body in memory first, because the MTrk
 * length must be written before its bytes. It encodes every event as a variable-length tick delta
 * followed by the message bytes. writeVarInt produces those deltas and the SysEx lengths.
 */
package jp.selronia.javax.sound.midi.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.selronia.javax.sound.midi.MetaMessage;
import jp.selronia.javax.sound.midi.MidiEvent;
import jp.selronia.javax.sound.midi.MidiMessage;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.SysexMessage;
import jp.selronia.javax.sound.midi.Track;

/**
 * 把 Sequence 写成标准 MIDI 文件
 */
public class StandardMidiFileWriter {

	/**
	 * @param sequence 要写的曲子
	 * @param type     文件格式：0（只能有一个轨道）或 1
	 * @param out      输出流，不会被关闭
	 * @return 写出的字节数
	 */
	public int write(Sequence sequence, int type, OutputStream out) throws IOException {
		Track[] tracks = sequence.getTracks();
		if (type != 0 && type != 1) {
			throw new IllegalArgumentException("Unsupported MIDI file type: " + type);
		}
		if (type == 0 && tracks.length != 1) {
			throw new IllegalArgumentException("MIDI file type 0 needs exactly one track");
		}
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(0x4D546864); // "MThd"
		data.writeInt(6);
		data.writeShort(type);
		data.writeShort(tracks.length);
		data.writeShort(division(sequence));
		// The header is 14 bytes: the tag (4), the length (4), and three shorts (6).
		int written = 14;
		for (Track track : tracks) {
			byte[] chunk = trackChunk(track);
			data.writeInt(0x4D54726B); // "MTrk"
			data.writeInt(chunk.length);
			data.write(chunk);
			// Each track adds its own 8 header bytes plus its body, so the count returned covers
			// only what this call wrote.
			written += 8 + chunk.length;
		}
		data.flush();
		return written;
	}

	private static int division(Sequence sequence) {
		float divisionType = sequence.getDivisionType();
		if (divisionType == Sequence.PPQ) {
			// Bit 15 clear marks ticks per quarter note, so the resolution is kept to 15 bits; a
			// resolution of 480 gives 0x01E0.
			return sequence.getResolution() & 0x7FFF;
		}
		int frames = divisionType == Sequence.SMPTE_30DROP ? 29 : (int) divisionType;
		// SMPTE puts the negated frame rate in the high byte and the ticks per frame in the low
		// byte; 30-drop uses 29, so (-29) & 0xFF = 0xE3, and 40 ticks gives 0xE328.
		return (((-frames) & 0xFF) << 8) | (sequence.getResolution() & 0xFF);
	}

	private static byte[] trackChunk(Track track) throws IOException {
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		long lastTick = 0;
		for (int i = 0; i < track.size(); i++) {
			MidiEvent event = track.get(i);
			MidiMessage message = event.getMessage();
			long tick = event.getTick();
			// An event earlier than the previous one is written at the previous tick, so the delta
			// is never negative.
			if (tick < lastTick) {
				tick = lastTick;
			}
			writeVarInt(chunk, tick - lastTick);
			lastTick = tick;
			byte[] bytes = message.getMessage();
			if (message instanceof SysexMessage) {
				// 状态字节，长度，数据
				chunk.write(bytes[0]);
				writeVarInt(chunk, bytes.length - 1);
				chunk.write(bytes, 1, bytes.length - 1);
			} else {
				// 通道消息和元事件按原字节写出（元事件的字节已是 FF type len data）
				chunk.write(bytes);
			}
			// Events after an End of Track meta event are not written.
			if (message instanceof MetaMessage && ((MetaMessage) message).getType() == MetaMessage.TYPE_END_OF_TRACK) {
				break;
			}
		}
		return chunk.toByteArray();
	}

	private static void writeVarInt(ByteArrayOutputStream out, long value) {
		int shift = 28;
		boolean started = false;
		for (; shift > 0; shift -= 7) {
			int part = (int) ((value >> shift) & 0x7F);
			// Leading zero groups are skipped; once a group is written, every lower group follows
			// with its continuation bit. For 200 this writes 0x81 and then 0x48.
			if (part != 0 || started) {
				out.write(part | 0x80);
				started = true;
			}
		}
		// The last group has no continuation bit, so a value of 0 is the single byte 0x00.
		out.write((int) (value & 0x7F));
	}
}
