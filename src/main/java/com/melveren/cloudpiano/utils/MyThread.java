/*
 * Polls a URL on one background thread and posts each non-null response to a Handler as a Message
 * whose what is the request type. setURL() stores the request under the MyThread monitor; the
 * worker copies it, sends it with HttpControl.postMsg(), and clears it only if it wasn't replaced
 * meanwhile, so a null response repeats the same request. setHandler() must precede the first
 * request.
 */
package com.melveren.cloudpiano.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyThread {
    private String url;
    private int Type;
    private Handler handler;
    /**
     * A Java Thread can be started only once, so open() succeeds once per instance.
     */
    private down downImage = new down();
    private volatile boolean isOpen ;
    public void open(){
        isOpen = true;
        if(downImage==null){
            downImage = new down();
            downImage.start();  //开启线程
        }else{
            downImage.start();  //开启线程
        }
    }
    /**
     * Ends the thread after its current round; the owner calls it when it is done with the poller.
     */
    public void close(){
        isOpen = false;
    }
    public void setURL(String url,int Type){
        synchronized (this) {
            this.url = url;
            this.Type = Type;
        }
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    class down extends Thread{
        @Override
        public void run() {
            super.run();
            while(isOpen){
                String u;
                int t;
                synchronized (MyThread.this) {
                    u = url;
                    t = Type;
                }
                if(u!=null){
                    String msg = HttpControl.postMsg(u);
                    if(msg!=null){
                        Message ms = Message.obtain();
                        ms.what = t;
                        ms.obj = msg;
                        handler.sendMessage(ms);
                        synchronized (MyThread.this) {
                            // Reference comparison: if setURL() replaced the request during the
                            // post, the new one is kept and sent next turn.
                            if(url==u && Type==t){
                                url = null;
                            }
                        }
                    }else{
                        Log.e("error","null");
                    }
                }
            }
        }
    }
}
