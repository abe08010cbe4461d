/*
 * Maps server message type strings to the classes their JSON is decoded into, and frames outgoing
 * requests. getByteFromArgMsg turns a request into JSON, encodes it as UTF-8 and puts a 4-byte
 * big-endian length in front, using intToByteArray; byteArrayToInt turns such a length back into
 * an int. DecodeMsg is static and is filled once, when the class loads.
 */
package com.cmcc.andmusic.tcpmodule.model;

import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpArgMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.AiMessage;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.HeartBeatAck;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.LoginAck;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyDevStateMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyPlayingListMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyPushDevInfoMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyPushPlayingMusicMsg;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * <p>description：消息辅助类
 * 用于通过消息类型获得消息的解析类型
 * 用于对发送对象进行编码
 */
public class MsgHelper {
    /**
     * Looked up by msgType: a type that was never put here gives null from get, and putting the
     * same key twice keeps only the last class.
     */
    public static HashMap<String, Class> DecodeMsg = new HashMap<>();

    //消息类型-具体自定义Java对象解析类（用于解析服务器返回的数据）
    static {
        DecodeMsg.put("pushDevInfo", NotifyPushDevInfoMsg.class);//设备状态回调
        DecodeMsg.put("pushPlayingList", NotifyPlayingListMsg.class);//歌单序列回调
        DecodeMsg.put("pushPlayingMusic", NotifyPushPlayingMusicMsg.class);//歌曲切换回调
        DecodeMsg.put("pushDevState", NotifyDevStateMsg.class);//设备状态主推
        DecodeMsg.put("pushAiMessage", AiMessage.class);//接收AI主推消息

        // These two keys use the same constants that requests use as msgType, so a heartBeat or
        // login reply is found under the type string its request was sent with.
        DecodeMsg.put(TcpArgMsg.HEARTBEAT, HeartBeatAck.class);//心跳包回复
        DecodeMsg.put(TcpArgMsg.LOGIN, LoginAck.class);//登录回调
    }

    /**
     * 对发送给服务器的对象进行编码
     * 将对象转换为json串
     * 将长度转为byte[4]
     * 将长度和序列依次放入一个新的byte[]之中
     *
     * @return 返回编码后的byte[]序列，编码失败时返回null
     */
    public static byte[] getByteFromArgMsg(TcpArgMsg argMsg) {
        byte[] r = null;
        // Gson leaves out transient fields, so timeoutSecond stays on the client and is not sent.
        String json = new Gson().toJson(argMsg);
        try {
            byte[] body = json.getBytes("utf-8");
            // The length counts UTF-8 bytes, not characters, so a character that needs 3 bytes
            // adds 3; a 2-byte body gives head {0,0,0,2} and a 6-byte result.
            byte[] head = intToByteArray(body.length);
            r = new byte[head.length + body.length];
            System.arraycopy(head, 0, r, 0, head.length);
            System.arraycopy(body, 0, r, head.length, body.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 将byte数组按大端序转为int
     *
     * @param b byte数组
     * @return int
     */
    public static int byteArrayToInt(byte[] b) {
        int value = 0;
        // Reads every byte down to b[0]: {0,0,1,0x2C} gives 300.
        for (int i = b.length - 1; i >= 0; i--) {
            // The last byte gets shift 0 and each earlier byte 8 more, so b[0] of a 4-byte array
            // is shifted by 24; an empty array returns 0.
            int offset = (b.length - i - 1) * 8;
            value |= (b[i] & 0xFF) << offset;
        }
        return value;
    }

    /**
     * 将int按大端序转为4字节数组
     *
     * @param integer int
     * @return byte[]
     */
    public static byte[] intToByteArray(int integer) {
        // Big-endian: the highest byte comes first. For example, 300 gives {0,0,1,0x2C}.
        return new byte[]{(byte) (integer >> 24 & 0xFF), (byte) (integer >> 16 & 0xFF), (byte) (integer >> 8 & 0xFF), (byte) (integer & 0xFF)};
    }

}
