/*
 * Builds YMODEM frames as byte arrays and computes the CRC of a data block; nothing is sent from
 * here. A transfer uses PrepareHeader once, then PrepareDate once per block with readSize equal to
 * the bytes already sent and sendNum counting up from 1, then PrepareLast, with GetCRC run over
 * each block's data. There are no fields, so one instance can serve any number of transfers.
 */
package com.melveren.cloudpiano.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 固件传输用的 YMODEM 数据包。
 * 包的格式：帧头（SOH 128 字节包 / STX 1024 字节包）、包号、包号取反、数据；
 * 两字节 CRC（CRC-16/XMODEM，只算数据部分）由调用方用 GetCRC 算好后接着发。
 * 流程：钢琴回 'C' 后发文件头（第 0 包：文件名、文件大小），每收到 ACK 发下一包，
 * 文件发完发 EOT（0x04），最后发一个全 0 的第 0 包结束。
 */
public class Ymode {
    private static final byte SOH = 0x01;
    private static final byte STX = 0x02;
    /** 数据不足一包时的填充 */
    private static final byte CPMEOF = 0x1A;
    /**
     * Frame header: the start byte, the packet number and its ones' complement.
     */
    private static final int HEAD_LENGTH = 3;
    private static final int SMALL_PACKET = 128;
    private static final int PACKET = 1024;

    /**
     * 文件头（第 0 包）：文件名、0、十进制文件大小、0，不足 128 字节补 0
     */
    public byte[] PrepareHeader(String path) {
        File file = new File(path);
        byte[] command = new byte[HEAD_LENGTH + SMALL_PACKET];
        command[0] = SOH;
        command[1] = 0x00;
        command[2] = (byte) 0xFF;
        byte[] name = file.getName().getBytes(Charset.forName("US-ASCII"));
        byte[] size = String.valueOf(file.length()).getBytes(Charset.forName("US-ASCII"));
        int pos = HEAD_LENGTH;
        // The name is trimmed so that the name, its zero byte, the size text and its zero byte fit
        // in 128 bytes; a three-digit size leaves room for at most 123 bytes of name.
        int nameLength = Math.min(name.length, SMALL_PACKET - size.length - 2);
        System.arraycopy(name, 0, command, pos, nameLength);
        // Skipping one byte leaves a zero from the new array as the name terminator, and the byte
        // after the size is zero for the same reason.
        pos += nameLength + 1;
        System.arraycopy(size, 0, command, pos, size.length);
        return command;
    }

    /**
     * 填好一个 1024 字节的数据包
     *
     * @param path     文件
     * @param command  1027 字节，放帧头和数据
     * @param fileSize 文件大小
     * @param readSize 已发送的字节数（本包从这里读）
     * @param sendNum  包号（从 1 开始，超过 255 取低 8 位）
     * @return 本包从文件读出的字节数
     */
    public int PrepareDate(String path, byte[] command, int fileSize, int readSize, int sendNum) {
        command[0] = STX;
        command[1] = (byte) (sendNum & 0xFF);
        // For sendNum 256 the number byte wraps to 0x00 and its complement to 0xFF.
        command[2] = (byte) (~sendNum & 0xFF);
        // The last block holds only what is left: fileSize 2500 with readSize 2048 gives 452
        // bytes, and the other 572 bytes stay 0x1A.
        int count = Math.min(PACKET, fileSize - readSize);
        if (count < 0) {
            count = 0;
        }
        Arrays.fill(command, HEAD_LENGTH, HEAD_LENGTH + PACKET, CPMEOF);
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            file.seek(readSize);
            file.readFully(command, HEAD_LENGTH, count);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error this returns 0, the same value as when readSize has reached
            // fileSize.
            return 0;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * 结束包：全 0 的第 0 包
     */
    public byte[] PrepareLast() {
        byte[] command = new byte[HEAD_LENGTH + SMALL_PACKET];
        command[0] = SOH;
        command[1] = 0x00;
        command[2] = (byte) 0xFF;
        return command;
    }

    /**
     * CRC-16/XMODEM（多项式 0x1021，初值 0）
     */
    public int GetCRC(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            // Each byte enters at the top of the 16-bit register, most significant bit first, and
            // bit 15 decides whether the polynomial is XORed in after the shift.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            // Masking after each byte drops the bits shifted out above bit 15.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
