/*
 * Finds pianos on the local network and holds one TCP link to a chosen piano, reporting results
 * through the UI callbacks. SearchThread binds UDP port 48899 and broadcasts the search text. Each
 * reply it receives is queued in reciverdata and handed to MyHandle, which keeps one device per
 * key and reports the list. RcvPianoThread connects to port 8899, passes incoming bytes to
 * uiReader and stamps receTime, which drives a watchdog in MyHandle. The send methods write on
 * that thread's socket from a short-lived thread while the caller waits on this object's monitor.
 */
package com.melveren.connect.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melveren.connect.MyDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WifiWrapper {

    /**
     * Keyed by the text before the first comma of a reply; cleared at the start of each
     * sendSearchCmd.
     */
    private HashMap<String, MyDevice> pianoTags = new HashMap<>();
    private SearchThread searchThread = new SearchThread();
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this object, and all handleMessage work runs there.
     */
    private MyHandle handle = new MyHandle();
    /**
     * Datagrams go from the search thread to the handler through this queue; each message 1 polls
     * exactly one entry.
     */
    private ConcurrentLinkedQueue<byte[]> reciverdata = new ConcurrentLinkedQueue<>();
    private String searchCmd = "HF-A11ASSISTHREAD";

    private WifiWrapperUiCallbacks uiCallbacks;
    private RcvPianoThread rcvPianoThread;
    /**
     * Zero means the watchdog (message 4) is idle; otherwise it holds the time of the last bytes
     * received.
     */
    private long receTime;

    public void setUiCallbacks(WifiWrapperUiCallbacks uiCallbacks) {
        this.uiCallbacks = uiCallbacks;
    }

    public void startSearchPiano(){
        // A finished Thread cannot be started again, so a new one is made whenever the old one is
        // no longer alive.
        if (!searchThread.isAlive()){
            searchThread = new SearchThread();
            searchThread.start();
        }
        searchThread.isRunning = true;
    }

    public  synchronized void reConnectPiano(String lastDeviceAddress) {
        if (lastDeviceAddress == null) {
            return;
        }
            if(rcvPianoThread != null && rcvPianoThread.isRunning) {
                disWifiConnect();
            }
            // The catch also covers the first call, when rcvPianoThread is still null, so a fresh
            // thread is always created below.
            try {
                rcvPianoThread.isRunning = false;
                rcvPianoThread.interrupt();
            }catch (Exception e) {}
            rcvPianoThread = new RcvPianoThread();
            // Only the address is stored here; the socket itself is opened inside run on the new
            // thread.
            rcvPianoThread.newSocket(lastDeviceAddress);
            rcvPianoThread.start();

    }

    public void disWifiConnect() {
        if(rcvPianoThread != null) {
            rcvPianoThread.disWifiConnect();
        }
    }

    public void sendForPlayMsgBuff(final ByteBuffer buf){
        synchronized (this) {
            if (rcvPianoThread != null){
                // The caller already holds this monitor, so the writer cannot reach notify until
                // wait below releases it, and the wakeup cannot be lost.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                try {
                    Socket socket = rcvPianoThread.getPianoChannel();
                    if (socket != null) {
                        if (!socket.isClosed() && socket.isConnected()) {
                            OutputStream os = socket.getOutputStream();
                            // Bytes run from arrayOffset up to limit of the backing array, so the
                            // buffer's position is not consulted.
                            os.write(buf.array(), buf.arrayOffset(), buf.limit());
                            os.flush();

                            // The copy is limit() long and holds exactly the bytes sent. For
                            // example, limit 3 gives a 3-byte array.
                            byte[] sentBytes = new byte[buf.limit()];
                            for (int i = 0; i < buf.limit(); i++) {
                                sentBytes[i] = buf.array()[buf.arrayOffset() + i];
                            }
                            uiCallbacks.uiSuccessfulWrite(sentBytes);
                        }
                    }
                } catch (Exception e) {
                    // A failed write only flags the link; the receive loop sees isRebuild and
                    // reopens the socket.
                    rcvPianoThread.isRebuild = true;
                    e.printStackTrace();
                }
                        synchronized (WifiWrapper.this) {
                            WifiWrapper.this.notify();
                        }
                    }
                }.start();
                synchronized (this) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same hand-off as the ByteBuffer overload, but the whole array is written and passed to
     * uiSuccessfulWrite as is.
     */
    public void sendForPlayMsgBuff(final byte[] bytes){
        synchronized (this) {
            if (rcvPianoThread != null) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Socket socket = rcvPianoThread.getPianoChannel();
                        if (socket != null) {
                            try {
                                if (!socket.isClosed() && socket.isConnected()) {
                                    OutputStream os = socket.getOutputStream();
                                    os.write(bytes);
                                    os.flush();
                                    uiCallbacks.uiSuccessfulWrite(bytes);
                                }
                            }catch (Exception e) {
                                rcvPianoThread.isRebuild = true;
                                e.printStackTrace();
                            }
                        }
                        synchronized (WifiWrapper.this) {
                            WifiWrapper.this.notify();
                        }
                    }
                }.start();
                synchronized (this) {
                    try {
                        this.wait();
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void sendSearchCmd() {
        pianoTags.clear();
        new SendCmsThread().start();
        // The device list is reported 500 ms after the first of the five broadcasts unless replies
        // keep pushing message 5 further back.
        handle.sendEmptyMessageDelayed(5, 500);
    }

    public void close() {
        try {
            searchThread.closeSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message codes: 1 a search reply is queued, 2 connected, 3 disconnected, 4 watchdog tick, 5
     * report found devices.
     */
    private class MyHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                // The queued datagram is polled only when callbacks are set, so entries stay in
                // the queue while uiCallbacks is null.
                if(uiCallbacks != null) {
                    byte[] data = reciverdata.poll();
                    String s = new String(data);
                    Log.e("LTZ", "wifi搜索：" + s);
                    //if they are using the app ,maybe Phone will receive this broadcast,we remove this broadcast
                    if (s.contains(searchCmd))
                        return;

                    int containFlag = pianoTags.size();
                    // For a reply "A,B,C", strs[0] is "A" and becomes the key, while MyDevice gets
                    // the whole string.
                    String[] strs = s.split(",");
                    if (!pianoTags.containsKey(strs[0])) {
                        pianoTags.put(strs[0], new MyDevice(s));
                        Log.e("LTZ", "add wifi:" + strs[0] + " containFlag :" + containFlag + " pianoTags Size:" + pianoTags.size());
                    } else {
                        // A repeated key returns here, so only a new device moves the report
                        // later.
                        return;
                    }
                    // Each new device pushes the report 100 ms into the future, so a burst of
                    // replies yields one report after the last new one.
                    removeMessages(5);
                    sendEmptyMessageDelayed(5, 100);
                }
                    break;
                case 2:
                if(uiCallbacks != null) {
                    uiCallbacks.uiDeviceConnected(msg.obj.toString());
                }
                    break;
                case 3:
                    // Stops the watchdog and resets receTime so the next received bytes start it
                    // again.
                    removeMessages(4);
                    receTime = 0;
                if(uiCallbacks != null) {
                    uiCallbacks.uiDeviceDisconnected(msg.obj.toString());
                }
                    break;
                case 5:
                    // With uiCallbacks null the call throws and the report is dropped.
                    try {
                        uiCallbacks.uiDeviceFound(new ArrayList<>(pianoTags.values()));
                    }catch (Exception e) {
                        return;
                    }
                    break;
                case 4:
                {
                    // The tick reschedules itself every 40 s and ends the link once 70 s pass with
                    // no data; with the last data at 0 s, the tick at 40 s passes and the tick at
                    // 80 s reports a disconnect.
                    sendEmptyMessageDelayed(4, 40000);
                    if ((System.currentTimeMillis() - receTime) > 70000) {
                        removeMessages(4);
                        receTime = 0;
                        if (uiCallbacks != null) {
                            uiCallbacks.uiDeviceDisconnected(null);
                        }
                    }
                }
                    break;
            }
        }
    }

    /**
     * Sends the search broadcast five times, 500 ms apart, through the search thread's socket.
     */
    class SendCmsThread extends Thread {
        int i = 5;

        @Override
        public void run() {
            super.run();
            while (i > 0) {
                i--;
                searchThread.sendSearchCmd();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    class RcvPianoThread extends Thread {
        public String pianoIP;
        public boolean isRunning = false;
        public boolean isRebuild = false;
        private int pianoPort = 8899;

        public void newSocket(String pianoIP) {
            this.pianoIP = pianoIP;
        }

        private java.net.Socket pianoChannel;

        @Override
        public void run() {
            try {
                isRunning = true;
                // The socket is opened lazily; with no address the loop polls every 500 ms until
                // one is set.
                while (isRunning) {
                    if (pianoChannel == null) {
                        if (pianoIP == null) {
                            Thread.sleep(500);
                            continue;
                        } else {
                            pianoChannel = new java.net.Socket(java.net.InetAddress.getByName(pianoIP), pianoPort);
                            if (handle != null) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = pianoIP;
                                handle.sendMessage(msg);
                            }
                        }
                    }
                    // The socket is closed and reopened to the same address after a send has
                    // failed.
                    if (isRebuild) {
                        pianoChannel.close();
                        isRebuild = false;
                        pianoChannel = new java.net.Socket(java.net.InetAddress.getByName(pianoIP), pianoPort);
                    }
                    InputStream inputStream = pianoChannel.getInputStream();
                    // The array is sized to what is already buffered; when nothing is waiting it
                    // is empty, read returns 0, and the loop goes round without calling uiReader.
                    byte[] bytes = new byte[inputStream.available()];

                    // Minus one means the piano closed the stream, which ends the loop and reaches
                    // the disconnect message in finally.
                    if (inputStream.read(bytes) == -1) {
                        isRunning = false;
                        break;
                    }
                    if (bytes != null && bytes.length > 0 && uiCallbacks != null) {
                        uiCallbacks.uiReader(bytes);
                        // The first bytes after an idle watchdog start message 4; later bytes only
                        // refresh the timestamp.
                        if (receTime == 0) {
                            handle.sendEmptyMessage(4);
                        }
                        receTime = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Every exit from the loop, by end of stream or exception, closes the socket and
                // posts message 3 with the address.
                isRunning = false;
                try {
                    if (pianoChannel != null) {
                        pianoChannel.close();
                    }
                    if (handle != null) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = pianoIP;
                        handle.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        //Wifi断开连接方法
        public void disWifiConnect() {
            // The UI callback is called directly on the calling thread here, not through the
            // handler.
            if(pianoChannel == null) return;
            try {
                pianoChannel.close();
                pianoChannel = null;
                uiCallbacks.uiDeviceDisconnected(pianoIP);
                // With both the socket and the address cleared, run no longer reconnects on its
                // own; reConnectPiano supplies a new address and thread.
                pianoIP = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public Socket getPianoChannel() {
            return pianoChannel;
        }

        public void setIsRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }
    }

    class SearchThread extends Thread {
        boolean isRunning = true;
        private byte[] recvDate = null;
        private byte[] sendDate = null;
        private DatagramPacket recvDP = null;
        private DatagramSocket recvDS = null;
        private int searchPort = 48899;

        @Override
        public void run() {
            try {
                Log.e("ltz", "初始化广播扫描端口");
                init();
                // receive blocks until a datagram arrives or the socket is closed, and closing it
                // ends the loop through the exception.
                while (isRunning) {
                    recvDS.receive(recvDP);
                    // Only getLength bytes are copied, so the queued array holds just the received
                    // datagram, at most 50 bytes.
                    reciverdata.add(java.util.Arrays.copyOf(recvDP.getData(), recvDP.getLength()));
                    handle.sendEmptyMessage(1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (recvDS != null) {
                    isRunning = false;
                    recvDS.close();
                }
            }

        }

        public synchronized void sendSearchCmd() {
            try {
                // A socket cleared by closeSocket is bound again before sending.
                if (recvDS == null) {
                    Log.e("ltz","搜索钢琴时，发现广播端口绑定有问题，需要重新绑定");
                    init();
                }
                sendDate = searchCmd.getBytes();
                DatagramPacket dp = new DatagramPacket(sendDate, sendDate.length,
                        InetAddress.getByName(System.getProperty("piano.search.ip", "255.255.255.255")), searchPort);
                recvDS.send(dp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // one at a time with sendSearchCmd: a send on the socket that init has made but not yet
        // bound binds it to another port, init's bind then fails ("Already bound") and the search
        // thread ends; two inits at once ran into each other the same way
        public synchronized void init() throws SocketException {
            // Replies longer than 50 bytes are cut to this buffer size.
            recvDate = new byte[50];
            recvDP = new DatagramPacket(recvDate, 0, recvDate.length);
            // A socket already open is closed before it is replaced.
            if (recvDS != null) {
                recvDS.close();
            }
            // The socket is created unbound so setReuseAddress can take effect before bind.
            recvDS = new DatagramSocket(null);
            recvDS.setBroadcast(true);
            recvDS.setReceiveBufferSize(256);
            recvDS.setReuseAddress(true);
            recvDS.bind(new InetSocketAddress(searchPort));
        }

        public void closeSocket() throws SocketException {
        // Clearing recvDS lets a later sendSearchCmd bind a fresh socket, while the running search
        // thread stops at its blocked receive.
        if(recvDS != null) {
            recvDS.close();
            recvDS = null;
            isRunning = false;
        }
        }
    }
}
