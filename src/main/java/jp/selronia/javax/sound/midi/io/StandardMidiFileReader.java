/*
 * Reads the header chunk, chooses PPQ or SMPTE timing from its division field, and then reads up
 * to the stated number of MTrk chunks into memory. It skips any other chunk type. Each track is
 * decoded with readTrack, which moves a shared cursor through the chunk bytes, adds up delta
 * times, applies running status, and stops at end of track. An end of stream before all tracks are
 * read returns the tracks read so far.
 */
package jp.selronia.javax.sound.midi.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import jp.selronia.javax.sound.midi.InvalidMidiDataException;
import jp.selronia.javax.sound.midi.MetaMessage;
import jp.selronia.javax.sound.midi.MidiEvent;
import jp.selronia.javax.sound.midi.MidiMessage;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.ShortMessage;
import jp.selronia.javax.sound.midi.SysexMessage;
import jp.selronia.javax.sound.midi.Track;

/**
 * 读取标准 MIDI 文件（格式 0/1/2）为 Sequence
 */
public class StandardMidiFileReader {
	private static final int MTHD = 0x4D546864; // "MThd"
	private static final int MTRK = 0x4D54726B; // "MTrk"

	public Sequence getSequence(InputStream stream) throws InvalidMidiDataException, IOException {
		DataInputStream in = new DataInputStream(stream);
		int magic;
		try {
			magic = in.readInt();
		} catch (EOFException e) {
			throw new InvalidMidiDataException("Empty stream");
		}
		if (magic != MTHD) {
			throw new InvalidMidiDataException("Not a standard MIDI file");
		}
		// Bytes past the first six of the header are skipped, which allows for longer headers.
		int headerLength = in.readInt();
		if (headerLength < 6) {
			throw new InvalidMidiDataException("Invalid header length: " + headerLength);
		}
		int type = in.readUnsignedShort();
		int trackCount = in.readUnsignedShort();
		int division = in.readUnsignedShort();
		skipFully(in, headerLength - 6);
		if (type > 2) {
			throw new InvalidMidiDataException("Unsupported MIDI file type: " + type);
		}

		Sequence sequence;
		// Top bit clear: ticks per quarter note, e.g. 0x01E0 gives 480.
		if ((division & 0x8000) == 0) {
			sequence = new Sequence(Sequence.PPQ, division);
		} else {
			// 高字节为负的帧率，低字节为每帧 tick 数
			int frames = -((byte) (division >> 8));
			float divisionType;
			switch (frames) {
				case 24:
					divisionType = Sequence.SMPTE_24;
					break;
				case 25:
					divisionType = Sequence.SMPTE_25;
					break;
				// A frame count of 29 maps to 30-frame drop timing.
				case 29:
					divisionType = Sequence.SMPTE_30DROP;
					break;
				case 30:
					divisionType = Sequence.SMPTE_30;
					break;
				default:
					throw new InvalidMidiDataException("Unknown SMPTE frame rate: " + frames);
			}
			sequence = new Sequence(divisionType, division & 0xFF);
		}

		int read = 0;
		while (read < trackCount) {
			int chunkType;
			try {
				chunkType = in.readInt();
			} catch (EOFException e) {
				// A stream that ends at a chunk boundary returns the tracks read so far.
				break;
			}
			int chunkLength = in.readInt();
			// Lengths of 2^31 or more read as negative and are rejected.
			if (chunkLength < 0) {
				throw new InvalidMidiDataException("Invalid chunk length: " + chunkLength);
			}
			if (chunkType != MTRK) {
				// 不认识的块跳过
				skipFully(in, chunkLength);
				continue;
			}
			byte[] chunk = readChunk(in, chunkLength);
			readTrack(chunk, sequence.createTrack());
			// Only MTrk chunks count toward trackCount.
			read++;
		}
		return sequence;
	}

	private void readTrack(byte[] chunk, Track track) throws InvalidMidiDataException {
		// One-element array used as a mutable cursor that readByte, readBytes and readVarInt
		// advance.
		int[] pos = {0};
		long tick = 0;
		int runningStatus = -1;
		while (pos[0] < chunk.length) {
			tick += readVarInt(chunk, pos);
			int status = readByte(chunk, pos);
			MidiMessage message;
			if (status < 0x80) {
				// 沿用上一个状态字节，这个字节是数据
				if (runningStatus < 0) {
					throw new InvalidMidiDataException("Running status without status byte");
				}
				// Steps back so this byte is read again as the first data byte.
				pos[0]--;
				status = runningStatus;
			}
			if (status == 0xFF) {
				int metaType = readByte(chunk, pos);
				int length = (int) readVarInt(chunk, pos);
				byte[] data = readBytes(chunk, pos, length);
				message = new MetaMessage(metaType, data, length);
			} else if (status == 0xF0 || status == 0xF7) {
				int length = (int) readVarInt(chunk, pos);
				byte[] data = new byte[length + 1];
				data[0] = (byte) status;
				System.arraycopy(readBytes(chunk, pos, length), 0, data, 1, length);
				message = new SysexMessage(data, data.length);
				// Sysex clears running status, so a data byte after it is an error. Meta events
				// leave running status unchanged.
				runningStatus = -1;
			} else {
				int data1 = 0;
				int data2 = 0;
				int command = status & 0xF0;
				// Program change and channel pressure carry one data byte. Every other status
				// reaching here reads two.
				if (command != ShortMessage.PROGRAM_CHANGE && command != ShortMessage.CHANNEL_PRESSURE) {
					data1 = readByte(chunk, pos);
					data2 = readByte(chunk, pos);
				} else {
					data1 = readByte(chunk, pos);
				}
				message = new ShortMessage(status, data1 & 0x7F, data2 & 0x7F);
				runningStatus = status;
			}
			track.add(new MidiEvent(message, tick));
			// Bytes after the end-of-track event are ignored. Track.add only uses its tick as the
			// length.
			if (status == 0xFF && ((MetaMessage) message).getType() == MetaMessage.TYPE_END_OF_TRACK) {
				break;
			}
		}
	}

	private static int readByte(byte[] chunk, int[] pos) throws InvalidMidiDataException {
		if (pos[0] >= chunk.length) {
			throw new InvalidMidiDataException("Unexpected end of track");
		}
		return chunk[pos[0]++] & 0xFF;
	}

	private static byte[] readBytes(byte[] chunk, int[] pos, int length) throws InvalidMidiDataException {
		if (length < 0 || pos[0] + length > chunk.length) {
			throw new InvalidMidiDataException("Unexpected end of track");
		}
		byte[] bytes = new byte[length];
		System.arraycopy(chunk, pos[0], bytes, 0, length);
		pos[0] += length;
		return bytes;
	}

	private static long readVarInt(byte[] chunk, int[] pos) throws InvalidMidiDataException {
		long value = 0;
		for (int i = 0; i < 4; i++) {
			int b = readByte(chunk, pos);
			// Seven bits per byte, high bit means more follow. Example: 81 40 gives (1<<7)|0x40 =
			// 192. Four bytes at most.
			value = (value << 7) | (b & 0x7F);
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new InvalidMidiDataException("Variable-length value too long");
	}

	private static byte[] readChunk(DataInputStream in, int length) throws IOException {
		// Initial capacity is capped, so a large declared length does not allocate up front. The
		// loop handles reads that return fewer bytes than asked.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buffer = new byte[8192];
		while (length > 0) {
			int n = in.read(buffer, 0, Math.min(length, buffer.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			length -= n;
		}
		return out.toByteArray();
	}

	private static void skipFully(DataInputStream in, int count) throws IOException {
		while (count > 0) {
			int skipped = in.skipBytes(count);
			// skipBytes may skip fewer bytes than asked. Zero is treated as end of stream, so the
			// loop cannot spin.
			if (skipped <= 0) {
				throw new EOFException();
			}
			count -= skipped;
		}
	}
}
