/*
 * Holds MyNetMessage objects in a LinkedList in descending tick order, so the list's end has the
 * smallest tick and removeLast yields messages in tick order. downSortAdd and quckAdd insert with
 * the same scan. downSortAdd, minOut, Min and size lock the instance and call notifyAll, while
 * quckAdd, quckOut and clear take no lock. lastMsgTime keeps the wall-clock time of the latest
 * insertion.
 */
package com.melveren.cloudpiano.piano;

import java.util.LinkedList;

public class NetMessageBuffer {
    private LinkedList<MyNetMessage> buffer;
    public long lastMsgTime;

    private int rcvCount=0;


    public NetMessageBuffer() {
        buffer = new LinkedList<MyNetMessage>();
    }
    // Keeps the buffer in descending tick order, so the smallest tick is last
    public synchronized void downSortAdd(MyNetMessage netMessage ) throws Exception {
        if (netMessage==null){
            throw new Exception("null error");
        }

        if (buffer==null){
            throw new Exception("null error");
        }
        if (buffer.size()==0){
            buffer.add(netMessage);
        }else{
            // Ticks above the head go first; otherwise the scan puts the message before the first
            // element with fewer ticks. E.g. [9,7,3] plus 5 gives [9,7,5,3], and adding another 7
            // to that gives [9,7,7,5,3] with the new 7 after the old one, so among equal ticks the
            // newer comes out first.
            if(netMessage.getTicks()<=buffer.getFirst().getTicks()){
                boolean isAddDone=false;
                for (MyNetMessage msg:buffer){
                    if(netMessage.getTicks()>msg.getTicks()){
                        int index=buffer.indexOf(msg);
                        buffer.add(index,netMessage);
                        isAddDone=true;
                        break;
                    }
                }
                // No element has fewer ticks, so this message is the new smallest and goes at the
                // end.
                if(!isAddDone){
                    buffer.addLast(netMessage);
                }
            }else {
                buffer.addFirst(netMessage);
            }
        }
        lastMsgTime=System.currentTimeMillis();
        notifyAll();
    }

    public void quckAdd(MyNetMessage netMessage ) throws Exception {
        if (netMessage==null){
            throw new Exception("null error");
        }

        if (buffer==null){
            throw new Exception("null error");
        }
        if (buffer.size()==0){
            buffer.add(netMessage);
        }else{
            if(netMessage.getTicks()<=buffer.getFirst().getTicks()){
                boolean isAddDone=false;
                for (MyNetMessage msg:buffer){
                    if(netMessage.getTicks()>msg.getTicks()){
                        int index=buffer.indexOf(msg);
                        buffer.add(index,netMessage);
                        isAddDone=true;
                        break;
                    }
                }
                if(!isAddDone){
                    buffer.addLast(netMessage);
                }
            }else {
                buffer.addFirst(netMessage);
            }
        }
        lastMsgTime=System.currentTimeMillis();
    }
    public MyNetMessage quckOut() throws Exception {
        if (buffer==null){
            throw new Exception("null error");
        }
        return buffer.removeLast();
    }

    public synchronized MyNetMessage minOut() throws Exception {
        if (buffer==null){
            throw new Exception("null error");
        }
            // On an empty list removeLast throws NoSuchElementException, which is why callers
            // check size() first.
            MyNetMessage min=buffer.removeLast();
            notifyAll();
            return min;
    }

    public synchronized MyNetMessage Min() throws Exception {
        if (buffer==null){
            throw new Exception("null error");
        }
        // Reads the smallest-tick message without removing it, and throws on an empty list as
        // minOut does.
        MyNetMessage min=buffer.getLast();
        notifyAll();
        return min;
    }
    public void clear(){
        if(buffer!=null&&buffer.size()>0){
            buffer.clear();
        }
    }
    public synchronized int size(){
        int size=buffer.size();
        notifyAll();
        return size;
    }

}
