/*
 * Plays a Sequence on a PlayThread that walks a single tick-sorted array merged from all tracks.
 * It turns each event's tick into song microseconds through TempoMap and sends the event once a
 * song clock reaches it. The song clock is an anchor time plus elapsed nanoseconds scaled by
 * tempoFactor. A separate play clock, which stops while paused, supplies receiver timestamps.
 * Control methods change the shared fields under lock and then notifyAll, so the thread re-checks
 * at once. A thread exits as soon as playThread no longer refers to it. Short messages pass
 * through adjust for transposing, volume scaling and tracking of sounding notes.
 */
package jp.selronia.javax.sound.midi.impl;

import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.selronia.javax.sound.midi.InvalidMidiDataException;
import jp.selronia.javax.sound.midi.MetaMessage;
import jp.selronia.javax.sound.midi.MidiEvent;
import jp.selronia.javax.sound.midi.MidiMessage;
import jp.selronia.javax.sound.midi.MidiUnavailableException;
import jp.selronia.javax.sound.midi.Receiver;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.Sequencer;
import jp.selronia.javax.sound.midi.ShortMessage;
import jp.selronia.javax.sound.midi.TempoMap;
import jp.selronia.javax.sound.midi.Track;

/**
 * 音序器：在自己的线程里按实际时间（速度事件、速度倍率）把事件发给钢琴设备，
 * 播放进度和播完通过 Handler 通知；录制时把收到的事件按时间写进 Sequence。
 * <p>
 * 发给接收器的时间戳是播放开始后的毫秒数（暂停的时间不算）。
 * 进度消息：what 2，arg1 为曲子中的位置（毫秒，与 getTotalTime() 同单位）；
 * 播完时进度为 getTotalTime()-1，然后向 setHandler 给的 Handler 发 what 2。
 */
public class SequencerImpl implements Sequencer {
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_END = 2;
    /** 进度消息的间隔（毫秒） */
    private static final long PROGRESS_INTERVAL = 100;
    /** 等待下一个事件时最长睡多久，以便及时响应暂停、跳转和倍率变化 */
    private static final long MAX_WAIT = 20;

    /** 正在播放（暂停时仍为 true），停止或播完为 false */
    public volatile boolean isRunning;
    /** 暂停或没有在播放 */
    public volatile boolean isPause = true;
    /** 已播到结尾 */
    public volatile boolean isEnd;

    /**
     * Guards position, clock, event and recording fields, and is the monitor the play thread waits
     * on.
     */
    private final Object lock = new Object();
    private Sequence sequence;
    private TempoMap tempoMap;
    /**
     * All tracks merged and sorted by tick. eventIndex is the next event not yet sent.
     */
    private MidiEvent[] events = new MidiEvent[0];
    private int eventIndex;
    /**
     * While playing, the tick of the last event sent. While paused or stopped, the saved position.
     */
    private long tickPosition;
    /**
     * Scales how fast the song clock runs: 2.0 covers two seconds of song per second.
     */
    private float tempoFactor = 1.0f;
    /** 音量 0-127，-1 为未设置 */
    private int volume = -1;
    /** 移调（半音数） */
    private int offset;
    private String type;
    private String mode;
    private String playMode;

    private Receiver myNetMidiDevice;
    private Handler handler;
    private Handler progressHandler;
    private PowerManager.WakeLock wakeLock;

    /**
     * Identity token: setting it to null or to a new thread makes the old thread return at its
     * next check.
     */
    private PlayThread playThread;
    /** 播到结尾后由 seekforend 重新打开时，停在结尾等待跳转 */
    private boolean holdAtEnd;
    // 曲子时钟：锚点处的曲子位置（微秒）和对应的系统时间
    private long anchorSongMicros;
    private long anchorNanos;
    // 播放时钟（毫秒，不含暂停）
    private long playClockMillis;
    private long playClockNanos;
    /** 正在发声的音符 [通道][音高] */
    private final boolean[][] soundingNotes = new boolean[16][128];

    // 录制
    private boolean recording;
    private Track recordTrack;
    private long recordStartMillis;

    @Override
    public void open() throws MidiUnavailableException {
        // 没有需要打开的资源：输出设备由 setMyNetMidiDevice 给出
    }

    /**
     * 播放时事件发往的钢琴设备
     */
    public void setMyNetMidiDevice(Receiver myNetMidiDevice) {
        this.myNetMidiDevice = myNetMidiDevice;
    }

    /**
     * 播完时收到 what 2
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 播放中定时收到 what 2，arg1 为当前位置（毫秒）
     */
    public void setProgressHandler(Handler progressHandler) {
        this.progressHandler = progressHandler;
    }

    /**
     * 播放期间持有的唤醒锁
     */
    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public void setSequence(Sequence sequence) throws InvalidMidiDataException {
        // Stops the current thread before the events array is replaced, so it cannot read the new
        // array mid-loop.
        stopPlaying(true);
        synchronized (lock) {
            this.sequence = sequence;
            List<MidiEvent> list = new ArrayList<MidiEvent>();
            if (sequence != null) {
                tempoMap = new TempoMap(sequence);
                for (Track track : sequence.getTracks()) {
                    for (int i = 0; i < track.size(); i++) {
                        list.add(track.get(i));
                    }
                }
                // 稳定排序：同一 tick 的事件保持轨道中的先后
                Collections.sort(list, new Comparator<MidiEvent>() {
                    @Override
                    public int compare(MidiEvent a, MidiEvent b) {
                        return a.getTick() < b.getTick() ? -1 : (a.getTick() == b.getTick() ? 0 : 1);
                    }
                });
            } else {
                tempoMap = null;
            }
            // Replaced as a whole array, so the thread always sees either the old array or the new
            // one.
            events = list.toArray(new MidiEvent[list.size()]);
            // A new sequence always starts from tick 0.
            tickPosition = 0;
            eventIndex = 0;
            isEnd = false;
            holdAtEnd = false;
        }
    }

    @Override
    public Sequence getSequence() {
        return sequence;
    }

    /**
     * 从当前位置开始播放；暂停中则继续播放
     */
    @Override
    public void start() {
        synchronized (lock) {
            if (sequence == null) {
                return;
            }
            // Already running means paused here, so this resumes instead of starting a second
            // thread.
            if (isRunning) {
                restart();
                return;
            }
            isRunning = true;
            isPause = false;
            isEnd = false;
            holdAtEnd = false;
            // The play clock restarts at 0 for each fresh start, so timestamps count from this
            // start.
            playClockMillis = 0;
            playClockNanos = System.nanoTime();
            // Anchors at tickPosition, so start continues from a stopped or repositioned point.
            anchorLocked();
            playThread = new PlayThread();
            playThread.start();
        }
        acquireWakeLock();
        sendVolume();
    }

    /**
     * 从暂停处继续
     */
    public void restart() {
        synchronized (lock) {
            if (!isRunning || !isPause) {
                return;
            }
            resumeLocked();
        }
        acquireWakeLock();
    }

    public void pause() {
        synchronized (lock) {
            if (!isRunning || isPause) {
                return;
            }
            // Freezes the position. currentTickLocked caps it at the next unsent event, so no
            // event is skipped on resume.
            tickPosition = currentTickLocked();
            playClockMillis = currentPlayClockLocked();
            // Must run while isPause is still false, or currentSongMicrosLocked would return the
            // old anchor and lose the time played.
            reanchorNowLocked();
            isPause = true;
            // Wakes the thread from its timed wait, so it sees isPause and waits without a
            // timeout.
            lock.notifyAll();
        }
        allNotesOff();
        releaseWakeLock();
    }

    /**
     * 停止播放和录制，位置保留
     */
    @Override
    public void stop() {
        synchronized (lock) {
            recording = false;
        }
        // stopPlaying saves the current tick first, so the position survives the stop.
        stopPlaying(true);
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setTickPosition(long tick) {
        synchronized (lock) {
            // Negative ticks clamp to 0.
            if (tick < 0) {
                tick = 0;
            }
            tickPosition = tick;
            // The next event is the first one at or after the new tick.
            eventIndex = indexOfTick(tick);
            // Clearing this lets a thread restarted by seekforend play on from the new position.
            holdAtEnd = false;
            anchorLocked();
            // Wakes the thread, so it reschedules against the new anchor at once.
            lock.notifyAll();
        }
        allNotesOff();
    }

    @Override
    public void setMicrosecondPosition(long microseconds) {
        TempoMap map = tempoMap;
        if (map == null) {
            return;
        }
        setTickPosition(map.microsecondToTick(microseconds));
    }

    /**
     * 按进度跳转
     *
     * @param progress 0-1000，占全曲的千分比
     */
    public void setSeek_pure_midiplay(int progress) {
        TempoMap map = tempoMap;
        if (sequence == null || map == null) {
            return;
        }
        long total = map.tickToMicrosecond(sequence.getTickLength());
        // Example: a total of 180000000 microseconds and progress 250 seek to 45000000.
        setMicrosecondPosition(total * progress / 1000);
    }

    /**
     * 播到结尾后要再跳转时先调用：重新进入播放状态，停在结尾等下一次跳转
     */
    public void seekforend() {
        // Only valid after the thread reached the end. eventIndex is still past the last event, so
        // the new thread idles there.
        synchronized (lock) {
            if (!isEnd || sequence == null) {
                return;
            }
            isEnd = false;
            isRunning = true;
            isPause = false;
            // Makes the thread wait at the end without sending progress or the end message until
            // setTickPosition clears this.
            holdAtEnd = true;
            playClockMillis = 0;
            playClockNanos = System.nanoTime();
            anchorLocked();
            playThread = new PlayThread();
            playThread.start();
        }
        acquireWakeLock();
    }

    /**
     * @return 全曲时长（毫秒）
     */
    public long getTotalTime() {
        TempoMap map = tempoMap;
        if (sequence == null || map == null) {
            return 0;
        }
        // Example: a song ending at 95500000 microseconds gives 95500 ms.
        return map.tickToMicrosecond(sequence.getTickLength()) / 1000;
    }

    @Override
    public void setTempoFactor(float factor) {
        if (factor <= 0) {
            return;
        }
        synchronized (lock) {
            // Folds elapsed time into the anchor at the old factor first. Example: after 10 s at
            // 1.0 and then 1 s at 2.0, the clock reads 12000000, not 22000000.
            if (isRunning && !isPause) {
                reanchorNowLocked();
            }
            tempoFactor = factor;
            lock.notifyAll();
        }
    }

    /**
     * 音量 0-127：以通道音量（控制器 7）发给各通道，曲子里的通道音量按比例缩放
     */
    public void setVolume(int volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > 127) {
            volume = 127;
        }
        this.volume = volume;
        // Only sent while actually playing. start sends the stored volume later.
        if (isRunning && !isPause) {
            sendVolume();
        }
    }

    /**
     * 移调：音符音高加上 offset 个半音
     */
    public void setOffset(byte offset) {
        // Notes already sounding keep their shifted keys, but later NOTE_OFFs would get the new
        // shift and miss them, so all are silenced on a change.
        if (this.offset != offset) {
            this.offset = offset;
            allNotesOff();
        }
    }

    /**
     * 开始录制：之后 getNewReceiver() 收到的事件写进当前 Sequence 的第一个轨道
     */
    @Override
    public void startRecording() {
        synchronized (lock) {
            if (sequence == null) {
                return;
            }
            Track[] tracks = sequence.getTracks();
            // With no tracks, a new track is created to record into.
            recordTrack = tracks.length > 0 ? tracks[0] : sequence.createTrack();
            // Base for receiver timestamps that are negative.
            recordStartMillis = System.currentTimeMillis();
            recording = true;
        }
    }

    /**
     * @return 当前速度下每微秒的 tick 数
     */
    public double getTicksPerMicrosecond() {
        Sequence seq = sequence;
        if (seq == null) {
            return 0;
        }
        if (seq.getDivisionType() == Sequence.PPQ) {
            // Uses the tempo at tickPosition. Example: resolution 480 at 500000 gives 480/500000 =
            // 0.00096 ticks per microsecond.
            long mpq = tempoMap == null ? Sequence.DEFAULT_TEMPO_MPQ : tempoMap.getTempoMPQAt(tickPosition);
            return (double) seq.getResolution() / mpq;
        }
        return seq.getDivisionType() * seq.getResolution() / 1000000.0;
    }

    /**
     * @return 录制用的接收器：send(MidiEvent) 按事件的 tick 录入；
     * send(MidiMessage, 时间戳) 的时间戳为录制开始后的毫秒数，小于 0 时取当前时间
     */
    public Receiver getNewReceiver() {
        return new RecordReceiver();
    }

    private class RecordReceiver implements Receiver {
        @Override
        public void send(MidiMessage message, long timeStamp) {
            synchronized (lock) {
                if (!recording || recordTrack == null) {
                    return;
                }
                // Example: 1000 ms at 0.00096 ticks per microsecond records at tick 960.
                long millis = timeStamp >= 0 ? timeStamp : System.currentTimeMillis() - recordStartMillis;
                long tick = (long) (millis * 1000.0 * getTicksPerMicrosecond());
                recordTrack.add(new MidiEvent(message, tick));
            }
        }

        @Override
        public void send(MidiEvent data) {
            synchronized (lock) {
                if (!recording || recordTrack == null) {
                    return;
                }
                // Wraps the message in a new MidiEvent at the same tick, so the caller's event
                // object is not placed in the track.
                recordTrack.add(new MidiEvent(data.getMessage(), data.getTick()));
            }
        }

        @Override
        public void close() {
        }
    }

    // ---------------- 播放线程 ----------------

    private class PlayThread extends Thread {
        PlayThread() {
            super("SequencerImpl");
        }

        @Override
        public void run() {
            // nanoTime of the last progress report.
            long lastProgress = 0;
            while (true) {
                MidiEvent event;
                long progressMillis = -1;
                synchronized (lock) {
                    // Superseded by a stop, a new sequence or a new start, so this thread exits.
                    if (playThread != this) {
                        return;
                    }
                    if (isPause) {
                        try {
                            // Waits with no timeout. A resume, seek, stop or tempo change notifies
                            // it, and continue re-checks all state.
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    }
                    long nowMicros = currentSongMicrosLocked();
                    long nowNanos = System.nanoTime();
                    // Progress goes out at most every 100 ms and not while waiting at the end.
                    if (!holdAtEnd && nowNanos - lastProgress >= PROGRESS_INTERVAL * 1000000L) {
                        lastProgress = nowNanos;
                        progressMillis = nowMicros / 1000;
                    }
                    // Every event has been sent: the song is over unless the thread is holding at
                    // the end.
                    if (eventIndex >= events.length) {
                        if (holdAtEnd) {
                            waitLocked(MAX_WAIT);
                            continue;
                        }
                        break;
                    }
                    event = events[eventIndex];
                    long target = tempoMap.tickToMicrosecond(event.getTick());
                    if (target > nowMicros) {
                        if (progressMillis < 0) {
                            // Converts the song time still to wait into real time via tempoFactor,
                            // then clamps it to 1–20 ms. Example: 50000 microseconds ahead at 2.0
                            // gives 25 ms, clamped to 20.
                            long waitMillis = (long) ((target - nowMicros) / 1000 / tempoFactor);
                            waitLocked(Math.max(1, Math.min(waitMillis, MAX_WAIT)));
                            continue;
                        }
                        // A progress report is due: send it first outside the lock, then loop
                        // again for the event.
                        event = null;
                    } else {
                        eventIndex++;
                        tickPosition = event.getTick();
                    }
                }
                // Handler and receiver calls happen outside the lock, so slow callbacks do not
                // block control methods.
                if (progressMillis >= 0) {
                    sendProgress(progressMillis);
                }
                if (event != null) {
                    dispatch(event);
                }
            }
            // 播到结尾
            long total;
            synchronized (lock) {
                // A stop may have come while the last event was being sent, and that takes
                // precedence over ending.
                if (playThread != this) {
                    return;
                }
                playThread = null;
                isRunning = false;
                isPause = true;
                isEnd = true;
                // The final position is the sequence end, not the last event's tick.
                tickPosition = sequence.getTickLength();
                total = tempoMap.tickToMicrosecond(tickPosition) / 1000;
            }
            allNotesOff();
            releaseWakeLock();
            // Reports one millisecond short of the total before the end message is sent.
            sendProgress(total - 1);
            Handler endHandler = handler;
            if (endHandler != null) {
                endHandler.sendEmptyMessage(MSG_END);
            }
        }
    }

    private void waitLocked(long millis) {
        try {
            // The caller must hold lock. The interrupt flag is restored, and the caller's loop
            // re-checks state.
            lock.wait(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void stopPlaying(boolean notesOff) {
        boolean wasRunning;
        synchronized (lock) {
            wasRunning = isRunning;
            // When paused, tickPosition is already frozen, so it is only recomputed while actually
            // playing.
            if (isRunning && !isPause) {
                tickPosition = currentTickLocked();
            }
            playThread = null;
            isRunning = false;
            isPause = true;
            holdAtEnd = false;
            // Positions the next start at the first event at or after the saved tick.
            eventIndex = indexOfTick(tickPosition);
            lock.notifyAll();
        }
        if (wasRunning) {
            if (notesOff) {
                allNotesOff();
            }
            // Notes off and the wake lock release only when something was playing.
            releaseWakeLock();
        }
    }

    /** 从暂停处继续：曲子时钟停在暂停时的位置（跳转会重设它） */
    private void resumeLocked() {
        isPause = false;
        playClockNanos = System.nanoTime();
        // anchorSongMicros keeps the value saved by pause. Resetting both nanosecond bases leaves
        // the paused time out of both clocks.
        anchorNanos = System.nanoTime();
        lock.notifyAll();
    }

    /** 以当前曲子位置为锚点（倍率变化、暂停前调用） */
    private void reanchorNowLocked() {
        anchorSongMicros = currentSongMicrosLocked();
        anchorNanos = System.nanoTime();
    }

    /** 以 tickPosition 为曲子时钟的锚点 */
    private void anchorLocked() {
        anchorSongMicros = tempoMap == null ? 0 : tempoMap.tickToMicrosecond(tickPosition);
        anchorNanos = System.nanoTime();
    }

    private long currentSongMicrosLocked() {
        if (isPause) {
            return anchorSongMicros;
        }
        // Example: 3 s elapsed at factor 1.5 adds 4500000 microseconds to the anchor.
        return anchorSongMicros + (long) ((System.nanoTime() - anchorNanos) / 1000 * tempoFactor);
    }

    private long currentTickLocked() {
        if (tempoMap == null) {
            return tickPosition;
        }
        long tick = tempoMap.microsecondToTick(currentSongMicrosLocked());
        // 不超过下一个未发出的事件
        if (eventIndex < events.length && tick > events[eventIndex].getTick()) {
            // Example: the clock says tick 1000 but the next unsent event is at 900, so this
            // returns 900.
            tick = events[eventIndex].getTick();
        }
        // Never moves back before the last event sent.
        return Math.max(tick, tickPosition);
    }

    private long currentPlayClockLocked() {
        if (isPause) {
            return playClockMillis;
        }
        return playClockMillis + (System.nanoTime() - playClockNanos) / 1000000L;
    }

    private int indexOfTick(long tick) {
        int index = 0;
        // Linear scan. Returns events.length when every event is before the tick.
        while (index < events.length && events[index].getTick() < tick) {
            index++;
        }
        return index;
    }

    private void dispatch(MidiEvent event) {
        MidiMessage message = event.getMessage();
        if (message instanceof MetaMessage) {
            // 速度事件已在速度表中生效，元事件不发给设备
            return;
        }
        // Sysex and other messages go through unchanged. A null from adjust drops the message.
        if (message instanceof ShortMessage) {
            message = adjust((ShortMessage) message);
            if (message == null) {
                return;
            }
        }
        long timeStamp;
        synchronized (lock) {
            timeStamp = currentPlayClockLocked();
        }
        send(message, timeStamp);
    }

    /**
     * 移调、音量缩放，并记下发声中的音符
     */
    private ShortMessage adjust(ShortMessage message) {
        int command = message.getCommand();
        int channel = message.getChannel();
        try {
            if ((command == ShortMessage.NOTE_ON || command == ShortMessage.NOTE_OFF)) {
                int key = message.getData1() + offset;
                // Example: offset +5 on key 125 gives 130, so the note is dropped.
                if (key < 0 || key > 127) {
                    return null;
                }
                if (key != message.getData1()) {
                    message = new ShortMessage(command, channel, key, message.getData2());
                }
                synchronized (soundingNotes) {
                    // NOTE_ON with velocity 0 counts as off, and notes are tracked by their
                    // shifted key.
                    soundingNotes[channel][key] = command == ShortMessage.NOTE_ON && message.getData2() > 0;
                }
            } else if (command == ShortMessage.CONTROL_CHANGE && message.getData1() == 7 && volume >= 0) {
                // Scales the song's channel volume. Example: song value 100 at volume 64 gives
                // 6400/127 = 50.
                message = new ShortMessage(command, channel, 7, message.getData2() * volume / 127);
            }
        } catch (InvalidMidiDataException e) {
            return null;
        }
        return message;
    }

    private void send(MidiMessage message, long timeStamp) {
        Receiver receiver = myNetMidiDevice;
        if (receiver != null) {
            receiver.send(message, timeStamp);
        }
    }

    /**
     * 关掉所有发声中的音符
     */
    private void allNotesOff() {
        // Flags are cleared and collected under the soundingNotes monitor. Sending happens
        // afterwards with a single timestamp.
        List<ShortMessage> offs = new ArrayList<ShortMessage>();
        synchronized (soundingNotes) {
            for (int channel = 0; channel < 16; channel++) {
                for (int key = 0; key < 128; key++) {
                    if (soundingNotes[channel][key]) {
                        soundingNotes[channel][key] = false;
                        try {
                            offs.add(new ShortMessage(ShortMessage.NOTE_OFF, channel, key, 0));
                        } catch (InvalidMidiDataException e) {
                            // 不会发生
                        }
                    }
                }
            }
        }
        if (offs.isEmpty()) {
            return;
        }
        long timeStamp;
        synchronized (lock) {
            timeStamp = currentPlayClockLocked();
        }
        for (ShortMessage off : offs) {
            send(off, timeStamp);
        }
    }

    private void sendVolume() {
        if (volume < 0) {
            return;
        }
        long timeStamp;
        synchronized (lock) {
            timeStamp = currentPlayClockLocked();
        }
        for (int channel = 0; channel < 16; channel++) {
            try {
                send(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 7, volume), timeStamp);
            } catch (InvalidMidiDataException e) {
                // 不会发生
            }
        }
    }

    private void sendProgress(long millis) {
        Handler target = progressHandler;
        if (target != null) {
            // Negative values clamp to 0. The position goes in arg1 as an int.
            Message message = Message.obtain(target, MSG_PROGRESS, (int) Math.max(0, millis), 0);
            target.sendMessage(message);
        }
    }

    private void acquireWakeLock() {
        PowerManager.WakeLock lockRef = wakeLock;
        // The isHeld checks keep repeated starts and stops from stacking acquires or releasing a
        // lock that is not held.
        if (lockRef != null && !lockRef.isHeld()) {
            lockRef.acquire();
        }
    }

    private void releaseWakeLock() {
        PowerManager.WakeLock lockRef = wakeLock;
        if (lockRef != null && lockRef.isHeld()) {
            lockRef.release();
        }
    }
}
