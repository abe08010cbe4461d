/*
 * Lazily creates one shared a_2 client with the application context. The check inside the
 * synchronized block means concurrent first calls construct it only once.
 */
package com.cmcc.andmusic.soundbox.module.device.bluetooth;

import com.cmcc.andmusic.base.BaseApplication;
import com.inuker.bluetooth.library.a_2;

/**
 * 蓝牙客户端工具持有者
 *
 */
public class BluetoothClientHolder {
    private static a_2 client;

    public static a_2 getClient(){
        if(client == null){
            synchronized (BluetoothClientHolder.class){
                if(client == null ){
                    client = new a_2(BaseApplication.getAppContext());
                }
            }
        }
        return client;
    }
}
