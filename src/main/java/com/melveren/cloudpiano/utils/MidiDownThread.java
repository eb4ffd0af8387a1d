/*
 * Downloads a MIDI file over HTTP on one background worker per request and passes the response
 * stream to a callback. open() starts the worker, which waits on its own monitor until start()
 * sets isRunning and notifies it. The worker then takes the path from setPath() and either
 * connects or, when the path is missing or doesn't end in "mid", waits 500 ms and calls onFail().
 * stop() clears isOpen and wakes the worker so its loop ends, and setCallBack() must come before
 * start(), as both outcomes call the callback.
 */
package com.melveren.cloudpiano.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MidiDownThread {

    private String TAG = "MidiThread";
    private String path = null;
    private DownThread downThread;
    private boolean isOpen = false;
    /**
     * True from a start() until the worker takes the request; the worker waits while it is false,
     * and start() ignores calls while it is true.
     */
    private boolean isRunning;
    /**
     * onSuccess receives the open response stream, which the worker closes as soon as onSuccess
     * returns, so it has to be read inside the callback.
     */
    public interface onDownComplete{
        void onSuccess(InputStream inputStream);
        void onFail();
    }
    private onDownComplete onDownComplete;
    public void setCallBack(onDownComplete callBack){
        this.onDownComplete = callBack;
    }

    public void open(){
        // set before the thread starts: a thread that runs first and sees it false ends at once
        this.isOpen = true;
        if (this.downThread == null || !this.downThread.isAlive()) {
            this.downThread = new DownThread();
            this.downThread.start();
        }
    }

    /**
     * open() must run first, since the worker thread is created there; stop() has the same need.
     */
    public void start() {
        this.downThread.starDown();
    }

    public void stop() {
        this.downThread.stopDown();
    }

    public void setPath(String path) {
        this.path = path;
    }

    class DownThread extends Thread {
        DownThread() {
        }

        public void run() {
            super.run();
            while (MidiDownThread.this.isOpen) {
                synchronized (this) {
                    // wait until a download is requested or the thread is closed
                    while (!MidiDownThread.this.isRunning && MidiDownThread.this.isOpen) {
                        try {
                            wait();
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                    }

                }
                // Any non-empty path ending in "mid", such as a name ending ".mid", is downloaded;
                // anything else goes to the fail branch.
                if (!TextUtils.isEmpty(path)&&path.endsWith("mid")) {
                    // The path is cleared as it is taken, whether the download succeeds or not, so
                    // setPath must be called before each start(); a path set during the callback
                    // is kept for the next turn.
                    String midiPath = path;
                    path = null;
                    InputStream inputStream = null;
                    HttpURLConnection con =null;
                    try {
                        URL url = new URL(midiPath);
                        con = (HttpURLConnection)url.openConnection();
                        con.setConnectTimeout(6000);
                        con.setDoInput(true);
                        con.setUseCaches(false);
                        // getInputStream() throws for error statuses such as 404, so those end in
                        // the catch block and neither callback runs; the status check below only
                        // logs.
                        inputStream = con.getInputStream();
                        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // 访问网络成功
                            Log.e(MidiDownThread.this.TAG, "connect");
                        }
                        // Cleared before the callback so a start() issued from inside onSuccess is
                        // accepted for the next turn.
                        isRunning = false;
                        onDownComplete.onSuccess(inputStream);
                        inputStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                    }
                    finally {
                        if (con != null) {
                            con.disconnect();
                        }
                    }
                    Log.e(MidiDownThread.this.TAG, "end");
                } else {
                    // Clearing isRunning sends the next loop turn back to waiting; an interrupt
                    // during the 500 ms sleep, as stopDown() sends, skips onFail().
                    isRunning = false;
                    Log.e(MidiDownThread.this.TAG, "PATH" + path);
                    try {
                        DownThread.this.sleep(500);
                        onDownComplete.onFail();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void starDown() {
            if (MidiDownThread.this.isRunning) {
                return;
            }
            MidiDownThread.this.isRunning = true;
            synchronized (this) {
                notifyAll();
                return;
            }
        }

        /**
         * Both branches end the same way: isOpen and isRunning false, waiters woken, and
         * interrupt() cutting short a wait() or the fail-branch sleep.
         */
        public void stopDown() {
            MidiDownThread.this.isOpen = false;
            if (!MidiDownThread.this.isRunning) {
                synchronized (this) {
                    notifyAll();
                }
                interrupt();
            } else {
                MidiDownThread.this.isRunning = false;
                synchronized (this) {
                    notifyAll();
                }
                interrupt();
            }
        }
    }
}
