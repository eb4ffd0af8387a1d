package com.melveren.cloudpiano.utils;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用 root 权限执行命令
 */
public class CmdUtils {

    private CmdUtils() {
    }

    /**
     * 在 su 里执行 cmd，不读输出，等它结束，返回退出码；没有 root（su 启动不了）时返回 -1。
     */
    public static int execRootCmdSilent(String cmd) {
        DataOutputStream dos = null;
        try {
            Process process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());
            dos.writeBytes(cmd + "\n");
            dos.writeBytes("exit\n");
            dos.flush();
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            return -1;
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
