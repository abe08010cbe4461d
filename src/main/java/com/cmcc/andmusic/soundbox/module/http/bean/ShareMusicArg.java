/*
 * Gathers the inputs of one music share request: receiver id, receiver terminal type, whether a
 * single song or an album is shared, the sender's device id, and the MusicModel or Sheet to share.
 * @ToUserType and @ShareType mark the allowed int values, and since they have SOURCE retention
 * only lint checks them at build time. Unlike ShareBookArg, it has no toString, so logging it
 * prints only the class name and hash code.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import android.support.annotation.IntDef;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareMusicArg {

    /**
     * Same numbering as the receiver types in ShareBookArg, so one receiver-type value fits both
     * classes.
     */
    public static final int TO_USER_TYPE_APP = 1;     //接收分享用户终端类型-app
    public static final int TO_USER_TYPE_DEVICE = 2;     //接收分享用户终端类型-音箱mqtt
    public static final int TO_USER_TYPE_SPEAKER = 3;     //接收分享用户终端类型-音箱wt
    public static final int TO_USER_TYPE_DEVICE2 = 4;     //接收分享用户终端类型-音箱mqtt2

    public static final int SHARE_TYPE_SONG = 1;     //分享类型-单曲分享
    public static final int SHARE_TYPE_ALBUM = 2;     //分享类型-专辑分享

    private String toUser;   //接收分享用户的唯一标识（手机号、设备Id）
    @ToUserType
    private int toUserType;  //接收分享用户终端类型
    @ShareType
    private int shareType;   //分享类型
    private String did;    //用户的音箱设备Id

    /**
     * Nothing links these two to shareType; callers decide which one to fill, and the other stays
     * null unless set.
     */
    private MusicModel musicInfo;  //需要分享的歌曲对象
    private Sheet sheetInfo;      //需要分享的歌单对象

    public ShareMusicArg() {
    }

    public ShareMusicArg(String toUser, @ToUserType int toUserType, @ShareType int shareType, String did, MusicModel musicInfo, Sheet sheetInfo) {
        this.toUser = toUser;
        this.toUserType = toUserType;
        this.shareType = shareType;
        this.did = did;
        this.musicInfo = musicInfo;
        this.sheetInfo = sheetInfo;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(@ShareType int shareType) {
        this.shareType = shareType;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public MusicModel getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicModel musicInfo) {
        this.musicInfo = musicInfo;
    }

    public Sheet getSheetInfo() {
        return sheetInfo;
    }

    public void setSheetInfo(Sheet sheetInfo) {
        this.sheetInfo = sheetInfo;
    }

    @ToUserType
    public int getToUserType() {
        return toUserType;
    }

    public void setToUserType(@ToUserType int toUserType) {
        this.toUserType = toUserType;
    }

    @IntDef({TO_USER_TYPE_APP, TO_USER_TYPE_DEVICE, TO_USER_TYPE_SPEAKER, TO_USER_TYPE_DEVICE2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToUserType {

    }

    /**
     * SHARE_TYPE_SONG and SHARE_TYPE_ALBUM reuse 1 and 2, the same numbers ShareBookArg uses for
     * whole-book and chapter shares, so the int alone does not show which class it belongs to.
     */
    @IntDef({SHARE_TYPE_SONG, SHARE_TYPE_ALBUM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {

    }

}
