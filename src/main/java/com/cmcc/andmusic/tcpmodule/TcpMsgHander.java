/*
 * Outgoing messages are queued for a send thread that passes each one to the delegate, while a
 * heartbeat thread asks the delegate for a heartbeat every 30 seconds. Replies enter through
 * insertReadMsg: notify messages go straight to the delegate, and other replies are paired with a
 * requester registered by sendWithRequester. Nothing is sent until startProcess creates the
 * threads, and until then messages wait in the queue.
 */
package com.cmcc.andmusic.tcpmodule;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpArgMsg;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpMsg;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Routes outgoing messages through worker threads and matches replies to pending requesters by
 * message code. requesterHashMap is touched from the caller, the reader and timer callbacks, so
 * its get, put and remove are synchronized on the map.
 */
public class TcpMsgHander {
    private MyThread notifyThread = null;
    private MyThread sendThread = null;
    private MyThread heartBeatThread = null;
    /**
     * Only get, put and remove are synchronized; containsKey, iteration and every other HashMap
     * operation are not, so users of getRequesterHashMap should stick to these three.
     */
    private HashMap<String, TcpRequester> requesterHashMap = new HashMap<String, TcpRequester>() {
        @Override
        public synchronized TcpRequester get(Object key) {
            return super.get(key);
        }

        @Override
        public synchronized TcpRequester put(String key, TcpRequester value) {
            return super.put(key, value);
        }

        @Override
        public synchronized TcpRequester remove(Object key) {
            return super.remove(key);
        }
    };
    //待发送
    private Queue<TcpArgMsg> sendMsgPools = new ConcurrentLinkedQueue<TcpArgMsg>();
    //接收到的
    private Queue<TcpMsg> readMsgPools = new ConcurrentLinkedQueue<TcpMsg>();
    MsgHandlerDelegate delegate;

    public TcpMsgHander(MsgHandlerDelegate delegate) {
        this.delegate = delegate;
        hashCode();
    }

    public HashMap<String, TcpRequester> getRequesterHashMap() {
        return requesterHashMap;
    }

    /**
     * offer on this queue throws on null and otherwise returns true, so with no send thread the
     * message just waits in the queue for startProcess.
     */
    public void insertTcpMsg(TcpArgMsg tcpArgMsg) {
        boolean flag = sendMsgPools.offer(tcpArgMsg);
        if (flag && sendThread != null) {
            sendThread.notifyWakeyup();
        }
    }

    public void insertReadMsg(TcpMsg tcpMsg) {
        if (tcpMsg instanceof TcpNotifyMsg) {
            if (delegate != null) {
                delegate.notifyMsg((TcpNotifyMsg) tcpMsg);
            }
        } else {
            String msgId = tcpMsg.getRaw().getMsgCode();
            // remove, not get, so a duplicate reply with the same code finds nothing, and the
            // timeout path has no entry left to remove.
            TcpRequester tcpRequester = requesterHashMap.remove(msgId);
            if (tcpRequester != null) {
                // cancelTimer sets the flag that makes the requester's timer skip onTimeOut.
                tcpRequester.cancelTimer();
                tcpRequester.onAck(tcpMsg);
            }
        }
    }

    //正常数据的发送
    public void sendWithRequester(TcpArgMsg tcpArgMsg, TcpRequester tcpRequester) {
        boolean flag = sendMsgPools.offer(tcpArgMsg);
        if (flag && sendThread != null) {
            sendThread.notifyWakeyup();
        }
        if (tcpRequester != null) {
            // The key is the decimal text of the message's hashCode, so hashCode 123456 gives
            // "123456". insertReadMsg matches a reply only when its raw message code is exactly
            // that text, and msgCode holds the same text so the timeout path removes the same
            // entry.
            tcpRequester.msgCode = "" + tcpArgMsg.hashCode();
            requesterHashMap.put("" + tcpArgMsg.hashCode(), tcpRequester);
            tcpRequester.startTimer(tcpArgMsg.timeoutSecond);
        }
    }

    public void notifyTcpMsg(TcpMsg tcpMsg) {
    }

    private void tcpSendMsg(TcpArgMsg sendMsg) {
    }

    /**
     * stopProcess runs first so a repeated call cancels the old threads. New Thread objects are
     * needed because a Java thread can be started only once.
     */
    public synchronized void startProcess() {
        stopProcess();
        notifyThread = new NotifyThread("NotifyThread");
        sendThread = new SendThread("SendThread");
        heartBeatThread = new HeartBeatThread("HeartBeatThread");
        notifyThread.start();
        sendThread.start();
        heartBeatThread.start();
    }

    /**
     * cancel only flags and wakes each thread, and this method does not wait for them to exit;
     * nulling sendThread stops insertTcpMsg from waking anything.
     */
    public synchronized void stopProcess() {
        if (notifyThread != null) {
            notifyThread.cancel();
            notifyThread = null;
        }
        if (sendThread != null) {
            sendThread.cancel();
            sendThread = null;
        }
        if (heartBeatThread != null) {
            heartBeatThread.cancel();
            heartBeatThread = null;
        }
    }

    public void sendHeartBeatMsg() {
        if (delegate != null) {
            delegate.sendHeartBeatMsg();
        }
    }

    private void sendOneByOne() {
        while (!sendMsgPools.isEmpty()) {
            TcpArgMsg tcpArgMsg = sendMsgPools.poll();
            if (delegate != null) {
                delegate.sendArgMsg(tcpArgMsg);
            }
        }
    }

    /**
     * Sends whatever is queued, then, if the queue is still empty, sleeps until notifyWakeyup.
     * Draining before waiting means messages queued before the thread started are not stuck.
     */
    class SendThread extends MyThread {

        public SendThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            while (!isCancel) {
                sendOneByOne();
                try {
                    // The emptiness check and the wait share the lock that notifyWakeyup takes, so
                    // a producer offering after the check can only notify once this thread is
                    // already waiting, and the wakeup is not lost. Interrupts are printed and the
                    // loop continues.
                    synchronized (lock) {
                        if (sendMsgPools.isEmpty()) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class NotifyThread extends MyThread {

        public NotifyThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            getName();
            while (!isCancel) {
                try {
                    synchronized (lock) {
                        // Waits with no condition, so readMsgPools is drained only after a
                        // notifyWakeyup, a cancel or a spurious wakeup.
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //处理数据
                while (!readMsgPools.isEmpty()) {
                    TcpMsg tcpMsg = readMsgPools.poll();
                    notifyTcpMsg(tcpMsg);
                }
            }
            getName();
        }
    }

    class HeartBeatThread extends MyThread {

        public HeartBeatThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            getName();
            while (!isCancel) {
                // The heartbeat comes before the wait, so beats go out at about 0 s, 30 s and 60
                // s; cancel cuts the wait short and the loop exits without another beat.
                sendHeartBeatMsg();
                synchronized (lock) {
                    try {
                        lock.wait(30000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            getName();
        }
    }

    public static class MyThread extends Thread {
        protected Object lock = new Object();
        protected boolean isCancel;

        public MyThread(String name) {
            setName(name + ":" + getId());
        }

        public void cancel() {
            // Set before notifyWakeyup takes the lock, so a thread woken from wait re-acquires
            // that lock and sees the flag.
            isCancel = true;
            notifyWakeyup();
        }

        public void notifyWakeyup() {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public interface MsgHandlerDelegate {
        void notifyMsg(TcpNotifyMsg msg);

        void sendArgMsg(TcpArgMsg msg);

        void sendHeartBeatMsg();
    }
}
