/*
 * Background consumer that turns raw byte chunks from a shared queue into timed MIDI messages and
 * hands them to a recording receiver. startSolve wakes it to drain the queue, and postMessageEvent
 * wakes it to drain once more and then post. stopThread ends the loop. Flags and postTick are
 * guarded by this object's monitor. The partial record, parsed messages and msgId are guarded by
 * the messages lock, which resetInput also uses from the caller's thread.
 */
package com.melveren.cloudpiano.piano;

import android.util.Log;

import com.melveren.cloudpiano.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import de.greenrobot.event.EventBus;
import jp.selronia.javax.sound.midi.InvalidMidiDataException;
import jp.selronia.javax.sound.midi.MidiEvent;
import jp.selronia.javax.sound.midi.Receiver;
import jp.selronia.javax.sound.midi.ShortMessage;
import jp.selronia.javax.sound.midi.Transmitter;

/**
 * 录制时把钢琴发来的字节解析成 MIDI 消息。
 * 钢琴每条消息 8 字节：状态、数据1、数据2、1 字节不用、4 字节 tick（大端，5 毫秒一个）。
 * 结束录制时 postMessageEvent 把解析好的消息按 tick 顺序交给录制的接收器，
 * 第一条放在给定的 tick，之后的按与第一条的 tick 差排开，然后发出 ACTION_Midi_COMPLETE。
 * 录制的曲子用 PPQ 100（默认 120 拍每分钟时一个 tick 也是 5 毫秒），所以 tick 差直接沿用。
 */
public class MidiResolveThread extends Thread {
    private static final String TAG = "saver";
    /**
     * Bytes per record: status, two data bytes, one skipped byte and four tick bytes.
     */
    private static final int RECORD_LENGTH = 8;

    /**
     * Filled by another thread. poll does not block, so resolve stops as soon as the queue is
     * empty.
     */
    private final ConcurrentLinkedQueue<byte[]> bytes;
    /** 还没凑满一条的字节；单片机会丢包，第一个字节须是音符或控制消息的状态字节 */
    private final LinkedList<Byte> midiByte = new LinkedList<>();
    /**
     * Parsed messages wait here until post copies and clears them.
     */
    private final List<MyNetMessage> messages = new ArrayList<>();
    private Transmitter recordTransmitter;
    private boolean isOpen = true;
    private boolean isSolve = false;
    /** 要提交的第一条消息的 tick，-1 为没有 */
    private long postTick = -1;
    /**
     * Sequence number given to each parsed message. It is reset to 0 by resetInput.
     */
    private int msgId = 0;

    public MidiResolveThread(ConcurrentLinkedQueue<byte[]> bytes) {
        super("MidiResolveThread");
        this.bytes = bytes;
        // A daemon thread does not keep the process alive on its own.
        setDaemon(true);
    }

    public void setRecordTransmitter(Transmitter recordTransmitter) {
        this.recordTransmitter = recordTransmitter;
    }

    public Transmitter getRecordTransmitter() {
        return recordTransmitter;
    }

    @Override
    public void run() {
        while (true) {
            long tick;
            synchronized (this) {
                // Waits in a loop until there is new data, a pending post or a stop, so spurious
                // wakeups just wait again.
                while (isOpen && !isSolve && postTick < 0) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!isOpen) {
                    return;
                }
                // Flags are taken and cleared under the lock. A startSolve that arrives during
                // resolve sets isSolve again and causes another pass. Each postMessageEvent posts
                // only once.
                isSolve = false;
                tick = postTick;
                postTick = -1;
            }
            // Draining before posting includes bytes that arrived up to the end of recording.
            resolve();
            if (tick >= 0) {
                post(tick);
            }
        }
    }

    /**
     * 有新数据到了
     */
    public synchronized void startSolve() {
        isSolve = true;
        notifyAll();
    }

    /**
     * 录制结束：把消息交给录制，第一条放在 tick 处
     */
    public synchronized void postMessageEvent(long tick) {
        // Negative ticks become 0, so -1 can keep meaning no post pending.
        postTick = tick < 0 ? 0 : tick;
        notifyAll();
    }

    /**
     * 新的录制开始：丢掉上次剩下的数据
     */
    public void resetInput() {
        // Uses the messages lock, the same one resolve and post hold, instead of this monitor.
        synchronized (messages) {
            midiByte.clear();
            messages.clear();
            msgId = 0;
        }
    }

    public synchronized void stopThread() {
        // run returns at its next check without draining or posting what is left.
        isOpen = false;
        notifyAll();
    }

    private void resolve() {
        byte[] tmp;
        while ((tmp = bytes.poll()) != null) {
            synchronized (messages) {
                for (byte b : tmp) {
                    // With an empty buffer, a byte is kept only if its high nibble is note off,
                    // note on or control change. For example, 0x93 starts a record and 0x45 is
                    // dropped, which skips over lost bytes.
                    if (midiByte.size() == 0) {
                        int command = b & 0xF0;
                        if (command == ShortMessage.NOTE_OFF || command == ShortMessage.NOTE_ON
                                || command == ShortMessage.CONTROL_CHANGE) {
                            midiByte.add(b);
                        }
                    } else {
                        // After a record starts, every byte is appended. A record missing a byte
                        // therefore takes the first byte of the next record.
                        midiByte.add(b);
                    }
                    if (midiByte.size() == RECORD_LENGTH) {
                        // Parsing removes all eight bytes, so the next byte is again checked as a
                        // status byte.
                        parse();
                    }
                }
            }
        }
    }

    private void parse() {
        int status = midiByte.removeFirst() & 0xFF;
        // Data bytes are masked to 0 to 127, the range ShortMessage accepts.
        int data1 = midiByte.removeFirst() & 0x7F;
        int data2 = midiByte.removeFirst() & 0x7F;
        // The fourth byte is not used.
        midiByte.removeFirst();
        int ticks = 0;
        for (int i = 0; i < 4; i++) {
            // Big-endian. For example, 00 00 01 2C gives 300 ticks.
            ticks = (ticks << 8) | (midiByte.removeFirst() & 0xFF);
        }
        try {
            messages.add(new MyNetMessage(new ShortMessage(status, data1, data2), ticks, msgId++));
        } catch (InvalidMidiDataException e) {
            // A status ShortMessage rejects is logged and dropped, and msgId is not advanced for
            // it.
            Log.e(TAG, "bad message " + status);
        }
    }

    private void post(long startTick) {
        List<MyNetMessage> list;
        synchronized (messages) {
            // The copy and clear happen together under the lock, and the partial record is
            // dropped. Data from the next recording therefore starts fresh.
            list = new ArrayList<>(messages);
            messages.clear();
            midiByte.clear();
        }
        Transmitter transmitter = recordTransmitter;
        // With no transmitter or no receiver, nothing is sent, but the messages are still
        // discarded.
        Receiver receiver = transmitter == null ? null : transmitter.getReceiver();
        Log.e(TAG, "post " + list.size() + " messages at tick " + startTick);
        if (receiver != null && list.size() > 0) {
            // Collections.sort is stable, so messages with equal ticks keep their arrival order.
            Collections.sort(list, new Comparator<MyNetMessage>() {
                @Override
                public int compare(MyNetMessage a, MyNetMessage b) {
                    return a.getTicks() < b.getTicks() ? -1 : (a.getTicks() == b.getTicks() ? 0 : 1);
                }
            });
            long first = list.get(0).getTicks();
            for (MyNetMessage message : list) {
                // For example, with first 1000, startTick 200 and a message at 1040, the event
                // lands at 240.
                receiver.send(new MidiEvent(message.getShortMessage(), startTick + (message.getTicks() - first)));
            }
        }
        // Posted after every post call, even when nothing was sent.
        EventBus.getDefault().post(ActionUtils.ACTION_Midi_COMPLETE);
    }
}
