/*
 * Holds a list of ActData entries; the constructor and setter keep the caller's list reference, so
 * later changes to that list show through the getter.
 */
package com.ralreno.migurun.bean;

import java.util.ArrayList;

public class UserActRequestInfo {
    private ArrayList<ActData> actDataList;

    public UserActRequestInfo(ArrayList<ActData> list) {
        this.actDataList = list;
    }

    public ArrayList<ActData> getActDataList() {
        return this.actDataList;
    }

    public void setActDataList(ArrayList<ActData> actDataList) {
        this.actDataList = actDataList;
    }
}
