package com.melveren.cloudpiano.utils;

/**
 * 钢琴设置指令。每条指令 4 字节：F0、类型、值1、值2，由 write 发给钢琴。
 * <pre>
 * 类型 02 音量          05 琴键调试（01 上一键 02 下一键 03 确定 04 加 05 减 06 自动调试）
 * 类型 06 缓冲时间（高、低字节，5 毫秒为单位）  07 钢琴编号  0A 采集力度  0B 演奏力度
 * 类型 08 静音与声音位置（01 静音开关 02/03 静音角度加/减 04/05 非静音角度加/减 06 恢复默认）
 * 类型 09 音色音效（01 音色 02 混响模式 03 混响强度 04 合唱强度 05 钢琴音量 06 亮度
 *                    07 力度补偿 08 声音力度补偿 09 采样 0A 手感校准）
 * 类型 0C 均衡器（01 低 02 中低 03 中高 04 高）
 * 类型 0E 钢琴模式（01 琴型：1 立式 2 三角；02 学生琴静音；03 联动）
 * 类型 0F 查询（02 固件版本 03 钢琴 id 07 编号 08 静音与声音位置 09 蓝牙名称），钢琴以 F0 0F 同一子类型 回复
 * </pre>
 */
public abstract class PianoUtilSet {
    private static final byte CONFIG = (byte) 0xF0;
    private static final byte VOLUME = 0x02;
    private static final byte DEBUG = 0x05;
    private static final byte BUFFER_TIME = 0x06;
    private static final byte NUMBER = 0x07;
    private static final byte SILENCE = 0x08;
    private static final byte SOUND = 0x09;
    private static final byte SAVE_LIDU = 0x0A;
    private static final byte PLAY_LIDU = 0x0B;
    private static final byte EQ = 0x0C;
    private static final byte MODE = 0x0E;
    private static final byte QUERY = 0x0F;

    /**
     * 发一条 4 字节指令
     */
    public abstract void write(byte config, byte type, byte value1, byte value2);

    private void send(byte type, int value1, int value2) {
        write(CONFIG, type, (byte) value1, (byte) value2);
    }

    // ---------------- 查询 ----------------

    public void getPianoVersion() {
        send(QUERY, 0x02, 0);
    }

    public void getPianoId() {
        send(QUERY, 0x03, 0);
    }

    /**
     * 钢琴编码（即钢琴 id）
     */
    public void getPianoCode() {
        send(QUERY, 0x03, 0);
    }

    /**
     * 钢琴编号，0 为教师琴
     */
    public void getUserID() {
        send(QUERY, 0x07, 0);
    }

    /**
     * 静音开关和两个声音位置角度
     */
    public void getSilenceMsg() {
        send(QUERY, 0x08, 0);
    }

    public void getBleName() {
        send(QUERY, 0x09, 0);
    }

    // ---------------- 演奏设置 ----------------

    public void setVoice(byte volume) {
        send(VOLUME, volume, 0);
    }

    public void setPlayLidu(byte lidu) {
        send(PLAY_LIDU, lidu, 0);
    }

    public void setSaveLidu(byte lidu) {
        send(SAVE_LIDU, lidu, 0);
    }

    /**
     * 缓冲时间，单位 5 毫秒
     */
    public void setFlashTime(byte big, byte small) {
        send(BUFFER_TIME, big, small);
    }

    public void setPianoNumber(int number) {
        send(NUMBER, number, 0);
    }

    // ---------------- 琴键调试 ----------------

    public void setLastKey() {
        send(DEBUG, 0x01, 0);
    }

    public void setNextKey() {
        send(DEBUG, 0x02, 0);
    }

    public void setDebugSure() {
        send(DEBUG, 0x03, 0);
    }

    public void setDebugMax() {
        send(DEBUG, 0x04, 0);
    }

    public void setDebugMin() {
        send(DEBUG, 0x05, 0);
    }

    /**
     * 自动调试：琴键从左到右逐个敲击
     */
    public void setDebugSelf() {
        send(DEBUG, 0x06, 0);
    }

    // ---------------- 静音与声音位置 ----------------

    public void setSilenceOpen() {
        send(SILENCE, 0x01, 1);
    }

    public void setSilenceClose() {
        send(SILENCE, 0x01, 0);
    }

    public void setMuteAdd() {
        send(SILENCE, 0x02, 0);
    }

    public void setMuteJian() {
        send(SILENCE, 0x03, 0);
    }

    public void setUnMuteAdd() {
        send(SILENCE, 0x04, 0);
    }

    public void setUnMuteJian() {
        send(SILENCE, 0x05, 0);
    }

    public void setMuteReback() {
        send(SILENCE, 0x06, 0);
    }

    // ---------------- 音色音效 ----------------

    public void choseTone(byte tone) {
        send(SOUND, 0x01, tone);
    }

    public void choceReverberationEffect(byte mode) {
        send(SOUND, 0x02, mode);
    }

    public void setReverberationEffectPower(byte power) {
        send(SOUND, 0x03, power);
    }

    public void setHechangEffectPower(byte power) {
        send(SOUND, 0x04, power);
    }

    public void setPianoVolume(byte volume) {
        send(SOUND, 0x05, volume);
    }

    public void setPianoLiangdu(byte liangdu) {
        send(SOUND, 0x06, liangdu);
    }

    /**
     * 力度补偿，有符号
     */
    public void setLiduBuchang(byte buchang) {
        send(SOUND, 0x07, buchang);
    }

    public void setSoundBuchang(byte buchang) {
        send(SOUND, 0x08, buchang);
    }

    public void setSoundHuozhi(byte huozhi) {
        send(SOUND, 0x09, huozhi);
    }

    public void setHandCalibration(byte calibration) {
        send(SOUND, 0x0A, calibration);
    }

    // ---------------- 均衡器 ----------------

    public void choceEQLow(byte value) {
        send(EQ, 0x01, value);
    }

    public void choceEQMiddleLow(byte value) {
        send(EQ, 0x02, value);
    }

    public void choceEQMiddleHight(byte value) {
        send(EQ, 0x03, value);
    }

    public void choceEQHight(byte value) {
        send(EQ, 0x04, value);
    }

    // ---------------- 钢琴模式 ----------------

    /**
     * 立式钢琴
     */
    public void setPianoTypeLishi() {
        send(MODE, 0x01, 1);
    }

    /**
     * 三角钢琴
     */
    public void setPianoTypeSanjiao() {
        send(MODE, 0x01, 2);
    }

    /**
     * 学生琴静音
     */
    public void openjingyin(boolean open) {
        send(MODE, 0x02, open ? 1 : 0);
    }

    /**
     * 联动（教师琴带动学生琴）
     */
    public void openLiandong(boolean open) {
        send(MODE, 0x03, open ? 1 : 0);
    }
}
