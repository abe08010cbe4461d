/*
 * A lazily built singleton ties one ReadThread, which owns the socket and reads frames, to one
 * TcpMsgHander, which queues and dispatches messages. tcpConnect always cancels first, so at most
 * one ReadThread is current. The read thread posts onConnected to the main thread, which queues
 * the login before starting the handler's threads. Outgoing messages come back through sendArgMsg
 * and are written to the current thread's socket under its lock; notifies go out through
 * notifyMsg.
 */
package com.cmcc.andmusic.tcpmodule;

import android.os.Handler;
import android.os.Looper;

import com.cmcc.andmusic.tcpmodule.model.MsgHelper;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpArgMsg;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpMsg;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.HeartBeatArg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.LoginAck;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.LoginArg;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The TCP channel to the speaker cloud: one socket, frames of a 4-byte big-endian length and a
 * UTF-8 JSON body. After connecting it logs in with the session token, then TcpMsgHander's threads
 * send the queued messages and a heartbeat every 30 s; incoming frames are decoded by their
 * msgType through MsgHelper.DecodeMsg and handed back to TcpMsgHander (replies to their requester,
 * notifies to TcpNotifyMessageManager).
 */
public class TcpMainManager implements TcpMsgHander.MsgHandlerDelegate {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile TcpMainManager instance;

    private final TcpMsgHander msgHander = new TcpMsgHander(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ReadThread readThread;

    public static TcpMainManager getInstance() {
        if (instance == null) {
            synchronized (TcpMainManager.class) {
                if (instance == null) {
                    instance = new TcpMainManager();
                }
            }
        }
        return instance;
    }

    public TcpMsgHander getMsgHander() {
        return msgHander;
    }

    /**
     * Drops any open connection and connects to host:port on a background thread.
     */
    public synchronized void tcpConnect(String host, String port) {
        tcpCancel();
        // Integer.parseInt throws NumberFormatException for a non-numeric port, and by then the
        // old connection has already been dropped.
        readThread = new ReadThread(host, Integer.parseInt(port));
        readThread.start();
    }

    public synchronized void tcpCancel() {
        // The handler's threads are stopped before the socket is closed.
        msgHander.stopProcess();
        if (readThread != null) {
            readThread.close();
            readThread = null;
        }
    }

    @Override
    public void notifyMsg(TcpNotifyMsg msg) {
        TcpNotifyMessageManager.getInstance().onReceiveMessage(msg);
    }

    @Override
    public void sendArgMsg(TcpArgMsg msg) {
        // Copied into a local so the null check and the write use the same thread object. A
        // message sent with no thread, or before its socket opens, is dropped.
        ReadThread thread = readThread;
        if (thread != null) {
            thread.write(MsgHelper.getByteFromArgMsg(msg));
        }
    }

    @Override
    public void sendHeartBeatMsg() {
        // The heartbeat goes through the same queue as other messages rather than being written
        // directly.
        msgHander.insertTcpMsg(new HeartBeatArg());
    }

    /**
     * Called on the main thread once the socket is open: the login goes into the send queue first,
     * then the send, notify and heartbeat threads start.
     */
    private void onConnected() {
        // The requester's callbacks are empty, so neither the login reply nor a timeout has any
        // effect here.
        msgHander.sendWithRequester(new LoginArg(), new TcpRequester<LoginAck>() {
            @Override
            public void onAck(LoginAck loginAck) {
            }

            @Override
            public void onTimeOut() {
            }
        });
        msgHander.startProcess();
    }

    /**
     * Opens the socket, then reads frames until the socket closes.
     */
    final class ReadThread extends Thread {
        private final String host;
        private final int port;
        private volatile Socket socket;
        private volatile OutputStream out;
        /**
         * Set by close from any thread; it is checked right after connecting and before each
         * frame.
         */
        private volatile boolean closed;

        ReadThread(String host, int port) {
            super("TcpReadThread");
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                // new Socket blocks until connected or failed. A failure ends the thread through
                // the catch and finally.
                socket = new Socket(host, port);
                out = socket.getOutputStream();
                // If tcpCancel ran while the connect was blocking, the fresh socket is closed and
                // onConnected never runs.
                if (closed) {
                    socket.close();
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A post from a thread that has since been replaced is ignored, so a stale
                        // connection never logs in.
                        if (readThread == ReadThread.this) {
                            onConnected();
                        }
                    }
                });
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[4];
                while (!closed) {
                    // readFully blocks until all 4 bytes arrive and throws EOFException, an
                    // IOException, if the stream ends, which ends the loop. With a big-endian
                    // length, bytes 00 00 01 2C announce a 300-byte body.
                    in.readFully(head);
                    byte[] body = new byte[MsgHelper.byteArrayToInt(head)];
                    in.readFully(body);
                    TcpMsg msg = decode(new String(body, "utf-8"));
                    // Frames that do not decode are skipped and reading continues.
                    if (msg != null) {
                        msgHander.insertReadMsg(msg);
                    }
                }
            } catch (IOException e) {
                // Closing the socket through close() also lands here, as a SocketException from
                // the blocked read.
                e.printStackTrace();
            } finally {
                // finally marks the thread closed and closes the socket on every exit, including
                // failures.
                close();
            }
        }

        /**
         * Synchronized on the thread object so frames from different callers are never interleaved
         * on the stream.
         */
        synchronized void write(byte[] frame) {
            // out is null until the socket opens, so frames written before then are dropped.
            if (out == null || frame == null) {
                return;
            }
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void close() {
            // closed is set before the socket is closed, so the read loop and the post-connect
            // check both see it.
            closed = true;
            Socket s = socket;
            if (s != null) {
                try {
                    // Closing the socket unblocks a read in progress by making it throw.
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the frame into the class MsgHelper.DecodeMsg names for its msgType; unknown types and
     * broken JSON give null.
     */
    static TcpMsg decode(String json) {
        try {
            // A missing or unknown msgType finds no class in DecodeMsg, and the frame is dropped
            // as null.
            Class type = MsgHelper.DecodeMsg.get(new JSONObject(json).optString("msgType"));
            if (type == null) {
                return null;
            }
            // Gson parses the whole text again into the chosen class; the JSONObject above serves
            // only to read msgType.
            return (TcpMsg) new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
