/*
 * Gathers what one audiobook share request needs: the receiver, the receiver's terminal type,
 * whether a whole book or one chapter is shared, the sender's device id, and the book or chapter
 * object. The int constants and the two @IntDef annotations limit toUserType and shareType to the
 * listed values. With SOURCE retention, only lint checks this at build time, and at run time any
 * int is stored. Nothing ties shareType to which of contentInfo and chapterInfo is set, so both or
 * neither may be non-null.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import android.support.annotation.IntDef;

import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 有声书分享节目/剧到用户的参数对象
 */

public class ShareBookArg {

    /**
     * Same values, 1 to 4, as the matching receiver-type constants in ShareMusicArg.
     */
    public static final int TO_USER_TYPE_APP = 1;     //接收分享用户终端类型-app
    public static final int TO_USER_TYPE_DEVICE = 2;     //接收分享用户终端类型-音箱mqtt
    public static final int TO_USER_TYPE_SPEAKER = 3;     //接收分享用户终端类型-音箱wt
    public static final int TO_USER_TYPE_DEVICE2 = 4;     //接收分享用户终端类型-音箱mqtt2

    public static final int SHARE_TYPE_CONTENT = 1;     //分享类型-整部剧集分享
    public static final int SHARE_TYPE_CHAPTER = 2;     //分享类型-具体的章节分享

    private String toUser;   //接收分享用户的唯一标识（手机号、设备Id）
    @ToUserType
    private int toUserType;  //接收分享用户终端类型
    @ShareType
    private int shareType;   //分享类型
    private String did;    //用户的音箱设备Id

    private BookInfo contentInfo;  //需要分享的整部有声书剧目对象
    private ChapterInfo chapterInfo;      //需要分享的具体某个章节的对象

    public ShareBookArg() {
    }

    /**
     * Assigns fields directly without checks; null objects and any int pass through unchanged.
     */
    public ShareBookArg(String toUser, @ToUserType int toUserType, @ShareType int shareType, String did, BookInfo contentInfo, ChapterInfo chapterInfo) {
        this.toUser = toUser;
        this.toUserType = toUserType;
        this.did = did;
        this.shareType = shareType;
        this.contentInfo = contentInfo;
        this.chapterInfo = chapterInfo;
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

    @ToUserType
    public int getToUserType() {
        return toUserType;
    }

    public void setToUserType(@ToUserType int toUserType) {
        this.toUserType = toUserType;
    }

    /**
     * Exposes contentInfo under the BookInfo name, while toString labels it contentInfo.
     */
    public BookInfo getBookInfo() {
        return contentInfo;
    }

    public void setBookInfo(BookInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    @Override
    public String toString() {
        return "ShareBookArg{" +
                "toUser='" + toUser + '\'' +
                ", toUserType=" + toUserType +
                ", shareType=" + shareType +
                ", did='" + did + '\'' +
                ", contentInfo=" + contentInfo +
                ", chapterInfo=" + chapterInfo +
                '}';
    }

    @IntDef({TO_USER_TYPE_APP, TO_USER_TYPE_DEVICE, TO_USER_TYPE_SPEAKER, TO_USER_TYPE_DEVICE2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToUserType {

    }

    @IntDef({SHARE_TYPE_CONTENT, SHARE_TYPE_CHAPTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {

    }

}
