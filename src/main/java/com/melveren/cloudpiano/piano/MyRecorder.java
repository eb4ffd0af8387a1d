/*
 * Drains a NetMessageBuffer, smallest tick first, on a background thread. Each message's MIDI
 * short message goes to the receiver of recordTransmitter, stamped with a time built from the
 * shared static MyPianoService.time. startThread runs run(), which parks in wait() until
 * startRecord sets the recording flag and notifies. The thread then empties the buffer; once it is
 * empty, it posts a message with what 3 and the static logstr to the handler and clears the flag,
 * so it parks again. setMsgBuffer and setRecordTransmitter must be called before recording starts,
 * since run() uses both.
 */
package com.melveren.cloudpiano.piano;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.pay.MD5Util;

import jp.selronia.javax.sound.midi.Transmitter;

public class MyRecorder implements Runnable {
    private Thread recordThread;
    private boolean isRecoder=false;
    private boolean isRunning=true;
    private NetMessageBuffer msgBuffer;
    private Transmitter recordTransmitter;
    /**
     * Count of messages sent since startRecord; zero marks the next message as the time base.
     */
    private int nextMsgId=0;
    private Handler handler;
    public static String errorstr = "";
    public static String logstr = "";

    public void setMsgBuffer(NetMessageBuffer msgBuffer) {
        this.msgBuffer = msgBuffer;
    }

    public void setRecordTransmitter(Transmitter recordTransmitter) {
        this.recordTransmitter = recordTransmitter;
    }

    // The first message sets the time base; later messages are offset from its ticks
    public void run(){
        long firstMsgTicks=0;
        while(isRunning){
            synchronized (this) {
                // Loops on wait() so a wake-up with neither flag changed parks the thread again;
                // the isRunning test lets stopThread's notifyAll release it.
                while (!isRecoder && isRunning) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Also reached after stopThread, so whatever is still buffered is sent before the
            // outer loop sees isRunning false.
            while (msgBuffer.size() > 0) {
                try {
                    MyNetMessage msg;
                    long time;
                    if (nextMsgId==0){
                         msg = msgBuffer.minOut();
                        firstMsgTicks=msg.getTicks();
                        nextMsgId++;
                        Log.e("saver","send first msg to you"+MD5Util.byteArrayToHexString(msg.getShortMessage().getMessage())
                                + " del:"+ ShowActivity.del+" firstMsgTicks"+firstMsgTicks);
                            // Stores the shifted value back into the shared MyPianoService.time,
                            // so later messages in this recording are offset from it; e.g. time
                            // 2000 and del 300 give 1700.
                            MyPianoService.time -= ShowActivity.del;
                        if (MyPianoService.time<0){
                            MyPianoService.time=0;
                        }
                            recordTransmitter.getReceiver().send(msg.getShortMessage(), MyPianoService.time);
                        logstr = "MyRecoder :" +
                                "time"+MyPianoService.time+"firstMsgTicks ="+firstMsgTicks+":nextMsgId"+nextMsgId+"msg.getShortMessage"+msg.getShortMessage().getCommand()+"|";
                        if (MyPianoService.time<0){
                            errorstr = "MyRecoder :" +
                                    "time"+MyPianoService.time+":";
                        }
                        if (firstMsgTicks<0){
                            errorstr += "firstMsgTicks ="+firstMsgTicks+":nextMsgId"+nextMsgId+"msg.getShortMessage"+msg.getShortMessage().getCommand()+"|";
                        }
                        // Returns to the size check so the following messages take the offset
                        // branch.
                        continue;
                    }else {
                         msg = msgBuffer.minOut();
                        nextMsgId++;
                        // E.g. first ticks 100, these ticks 104 and a base of 1700 give offset 20
                        // and time 1720; fewer ticks than the first give a negative offset, and a
                        // result below 0 is sent as 0.
                        long offset = (msg.getTicks() - firstMsgTicks)*5;
                        Log.e("saver","send msg to you"+MD5Util.byteArrayToHexString(msg.getShortMessage().getMessage())
                                + " current ticks :"+msg.getTicks()+" firstMsgTicks:"+firstMsgTicks);
                        time = MyPianoService.time + offset;
                        if (time<0){
                            time=0;
                        }
                        Log.e("saver","send msg to youtime is:"+time);
                        recordTransmitter.getReceiver().send(msg.getShortMessage(), time);

                        if (offset<0){
                            errorstr += " firstMsgTicks = "+firstMsgTicks+" msg.getTicks = "+msg.getTicks()+" tick = "+offset+" nextMsgId = "+nextMsgId+" data0 = "+ msg.getShortMessage().getCommand()+":";
                        }
                        if (firstMsgTicks<0 || msg.getTicks()<0){
                            errorstr += "msg.getTicks ="+msg.getTicks()+" nextMsgId="+nextMsgId+ " data0"+ msg.getShortMessage().getCommand()+":";
                        }
                    }
                } catch (Exception e) {
                    errorstr+="recoder error";
                    e.printStackTrace();
                }
            }
            Log.e("save","preper send Success Message");
            // Messages that arrive after the inner loop ends leave size above zero, so the flag
            // stays set and the next pass drains them without waiting.
            if (msgBuffer.size()==0){
                Log.e("save","before send Success Message");
                // Sent only if recording was not stopped during the drain, so stopRecord before
                // the buffer empties suppresses the notice.
                if (handler != null&&isRecoder) {
                    logstr += " MyRecoder :" + "+ " + " handler.sendEmptyMessage(3)"+"+"+"isRecoder"+isRecoder+" |";
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = MyRecorder.logstr;
                    handler.sendMessage(message);
                }
                isRecoder=false;
            }
        }
    }
    /**
     * A new Thread object is made once the previous one has ended, since Thread.start() throws
     * IllegalThreadStateException the second time it is called on one object.
     */
    public void startThread(){
        if (recordThread==null || recordThread.getState()==Thread.State.TERMINATED){
            recordThread=new Thread(this);
        }
        isRunning=true;
        // A thread that is still alive is reused; only isRunning is set again.
        if (recordThread.getState()==Thread.State.NEW){
            recordThread.start();
        }
        Log.e("recodr","start");

    }
    public void stopThread(){
        // The run loop checks isRunning only between passes, so a thread blocked in wait() is
        // notified, and it is waited for so that the next startThread() makes a new one.
        synchronized(this) {
            isRunning=false;
            notifyAll();
        }
        if (recordThread!=null){
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    public void startRecord(){
        // A repeat call while recording keeps the current time base rather than resetting
        // nextMsgId mid-drain.
        if (isRecoder){
            return;
        }
        isRecoder = true;
        logstr+="startRecord() ;";
        nextMsgId=0;
        errorstr = "";
        synchronized(this) {
            notifyAll();
        }
        Log.e("MyRecorder", "startRecord");
    }
    public void stopRecord(){
        isRecoder=false;
    }
    public void setHandler(Handler handler){
        this.handler=handler;
    }

    /**
     * Resets the log and flag and drops undelivered what-3 messages from the handler's queue; it
     * neither wakes nor stops the thread.
     */
    public void init(){
        logstr = "";
        logstr+="my recoder init";
        isRecoder=false;
        if (handler!=null){
            handler.removeMessages(3);
        }
    }
}
