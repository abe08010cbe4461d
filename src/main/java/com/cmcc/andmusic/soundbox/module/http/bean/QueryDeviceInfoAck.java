/*
 * Wraps one list of SoundBox devices with a getter, a setter that stores the given list reference,
 * and a toString.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;

import java.util.List;

/**
 * Description: 根据用户手机号码获取绑定设备列表的返回对象
 */

public class QueryDeviceInfoAck {

    /**
     * Null until set; check before iterating.
     */
    private List<SoundBox> list;

    public List<SoundBox> getList() {
        return list;
    }

    public void setList(List<SoundBox> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "QueryDeviceInfoAck{" +
                "list=" + list +
                '}';
    }

}
