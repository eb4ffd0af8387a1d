/*
 * Exchanges fixed 12-byte frames over TCP: up to three MIDI bytes padded with zeros to three, one
 * zero byte, then ticks and id as big-endian ints. The master sends frames through sendNetMessage.
 * startListen runs a thread that accepts peers on listenPort and a thread that writes an all-zero
 * frame every 5 seconds, while connect dials remoteIP and remotePort instead. Both paths store
 * their socket in the shared socket field and read it on a RcvThread, so the latest connection is
 * the one that sending and the pulse write to.
 */
package com.melveren.cloudpiano.piano;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import jp.selronia.javax.sound.midi.ShortMessage;

/**
 * 远程tcp连接器
 */
public class RemoteConnector {
    private String  remoteIP;
    private int remotePort=8898;
    private int listenPort=8898;

    private Socket socket;

    /**
     * A master sends and ignores received frames; a non-master sends nothing and parses what it
     * receives.
     */
    private boolean isNetMaster = true;

    private RcvThread rcvThread;
    private Thread listenThread;

    private SendPulseThread sendPulseThread;

    public void sendNetMessage(MyNetMessage myNetMessage){
        if (!isNetMaster){
            return;
        }
        ShortMessage shortMessage=myNetMessage.getShortMessage();
        // Messages longer than three bytes cannot fit the frame and are dropped.
        if(shortMessage.getLength()>3){
            return;
        }
        // E.g. a two-byte message gets one zero here; the separator, ticks and id then bring the
        // frame to the 12 bytes RcvThread reads.
        int appendDataNum=3-shortMessage.getLength();
        ByteBuffer buffer= ByteBuffer.allocate(100);
        buffer.clear();
        buffer.put(shortMessage.getMessage());
        for(;appendDataNum>0;){
            buffer.put((byte)0);
            appendDataNum--;
        }
        buffer.put((byte)0);
        buffer.putInt(myNetMessage.getTicks());
        buffer.putInt(myNetMessage.getId());
        // After flip the limit is 12, so only the frame is written and not the rest of the
        // 100-byte array.
        buffer.flip();
        try {
            if(socket!=null&&!socket.isClosed()&&socket.isConnected()) {
                OutputStream os = socket.getOutputStream();
                os.write(buffer.array(), buffer.arrayOffset(), buffer.limit());
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startListen(){
        if (listenThread==null){
            listenThread=new ListenThread();
            listenThread.start();
        }
        if(sendPulseThread==null){
            sendPulseThread=new SendPulseThread();
            sendPulseThread.start();
        }

    }
    public void connect(){
        // Passing null makes RcvThread dial out; an open socket means a connection already exists.
        if (socket==null||socket.isClosed()){
            rcvThread = new RcvThread(null);
            rcvThread.setRunning(true);
            rcvThread.start();
        }
    }
    public void disconnect(){
        // Closing makes the blocked read in RcvThread throw, which ends that thread.
        if (socket!=null&&socket.isConnected()){
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    public void setRemoteIP(String remoteIP){
        this.remoteIP=remoteIP;
    }
    public void setRemotePort(int remotePort){
        this.remotePort=remotePort;
    }

    public void setIsNetMaster(boolean isMaster){
        isNetMaster=isMaster;
    }


    private class RcvThread extends Thread{
        private Socket rcvSocket;
        private boolean running=true;
        ByteBuffer buffer=ByteBuffer.allocate(100);
        byte[] buf=new byte[12];

        RcvThread(Socket acceptedSocket) {
            rcvSocket = acceptedSocket;
        }

        @Override
        public void run() {
            super.run();

            try {
                if(rcvSocket==null||rcvSocket.isClosed()) {
                    rcvSocket=new Socket();
                    // A read with no data for 10000 ms throws SocketTimeoutException and ends the
                    // thread; the connect call waits at most 3000 ms.
                    rcvSocket.setSoTimeout(10000);
                    rcvSocket.setTcpNoDelay(true);
                    // Published before connect returns, but writers also check isConnected, so
                    // nothing is sent until the connection is made.
                    socket = rcvSocket;
                    rcvSocket.connect(new InetSocketAddress(remoteIP, remotePort), 3000);
                }
                if(rcvSocket.isConnected()&&!rcvSocket.isClosed()){
                    BufferedInputStream bis=new BufferedInputStream(rcvSocket.getInputStream(),4800);
                    while(running){
                      int count=0;
                      // read may return fewer bytes than asked, so it repeats until buf holds
                      // exactly one frame; -1 means the peer closed the stream.
                      while(count<12){
                          int n=bis.read(buf,count,12-count);
                          if(n==-1){
                              count=-1;
                              break;
                          }
                          count+=n;
                      }
                        if(count==-1){
                            running=false;
                            continue;
                        }

                        buffer.clear();
                        buffer.put(buf);
                        buffer.flip();
                        resolveData(buffer);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                running=false;
                try {
                    rcvSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        public int getLocalPort(){
            return rcvSocket.getLocalPort();
        }

        public void resolveData(ByteBuffer buffer){
            if(isNetMaster){
                return;
            }
            // Masking gives values 0 to 255; the pad byte is skipped, and the trailing id is not
            // read.
            int data0=buffer.get()&0xff;
            int data1=buffer.get()&0xff;
            int data2=buffer.get()&0xff;
            buffer.get();
            int ticks=buffer.getInt();
            ByteBuffer buffer2= ByteBuffer.allocate(100);
            buffer2.clear();
            buffer2.put((byte) data0);
            buffer2.put((byte) data1);
            buffer2.put((byte) data2);
            buffer2.putInt(ticks);
            buffer2.flip();
        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }

    private class ListenThread extends Thread{

        @Override
        public void run() {
            super.run();
            ServerSocket serverSocket=null;
            try {
                serverSocket= new ServerSocket(listenPort);
                // Each accepted peer replaces the shared socket and gets its own RcvThread; an
                // IOException ends listening, and because listenThread stays non-null, startListen
                // does not start it again.
                while(true) {
                    socket = serverSocket.accept();
                    socket.setTcpNoDelay(true);
                    socket.setSoTimeout(10000);
                    rcvThread =new RcvThread(socket);
                    rcvThread.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class SendPulseThread extends Thread{
        private boolean running=true;

        @Override
        public void run() {
            super.run();
            while(running){
                if(socket!=null&&!socket.isClosed()&&socket.isConnected()){
                    // Written every 5 seconds, under the 10-second read timeout set on sockets
                    // here, so a reader running this code keeps getting data while no notes are
                    // sent.
                    ByteBuffer buffer=ByteBuffer.allocate(12);
                    buffer.clear();
                    for(int i=0;i<12;i++){
                        buffer.put((byte) 0);
                    }
                    buffer.flip();
                    try {
                        OutputStream os = socket.getOutputStream();
                        os.write(buffer.array());
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }
}
