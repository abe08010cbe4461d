/*
 * Carries one song sheet reply: the sheet's metadata, its songs with a count, and the owner's id,
 * name and icon. Most fields have both a getter and a setter; memberIcon can only be read, and
 * hasDeleted can only be written.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import java.io.Serializable;
import java.util.List;

/**
 * A song sheet with its songs and its owner. Serializable because screens cache it.
 */
public class SheetInfo implements Serializable {

    private List<MusicModel> list;
    /**
     * Count reported with the list; it is kept apart from the list, so it is not derived from
     * list.size().
     */
    private int sum;
    /**
     * Metadata of the sheet itself, separate from the songs held in list.
     */
    private Sheet sheetInfo;
    /**
     * Id of the sheet's owner; memberName and memberIcon describe the same owner.
     */
    private String userId;
    private String memberName;
    private String memberIcon;
    private int hasDeleted;

    public List<MusicModel> getList() {
        return list;
    }

    public void setList(List<MusicModel> list) {
        this.list = list;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public Sheet getSheetInfo() {
        return sheetInfo;
    }

    public void setSheetInfo(Sheet sheetInfo) {
        this.sheetInfo = sheetInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setHasDeleted(int hasDeleted) {
        this.hasDeleted = hasDeleted;
    }
}
