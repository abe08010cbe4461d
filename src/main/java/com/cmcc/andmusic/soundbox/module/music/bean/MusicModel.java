/*
 * A song record stored through LitePal and passed around as Serializable, carrying ids, display
 * data, a URL and flags. A row is identified by musicId together with the integer musicSource:
 * saveItem queries that pair to choose between insert and update, and equals compares the same
 * pair. The URL is kept as given and is only turned into an HTTP URL when read through
 * getMusicUrl, while getRelativeMusicUrl returns it untouched. compareTo sorts by musicId.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

import android.os.Build;

import com.cmcc.andmusic.text.StringUtil;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MusicModel extends DataSupport implements Serializable, Comparable<MusicModel> {

    private String musicId;
    private String albumName;
    private String albumId;
    private String singer;
    private String musicUrl;
    /**
     * Stored as an int where 1 means collected; isCollected treats every other value, including 0,
     * as not collected.
     */
    private int collectFlag;
    private String musicPic;
    private String musicName;
    private int playLogId;
    private int memberId;
    private int musicSource;
    private int albumType;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicUrl() {
        // The conversion runs on every read; the field itself keeps the value passed to
        // setMusicUrl.
        return StringUtil.toHttpUrl(musicUrl);
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getRelativeMusicUrl() {
        return musicUrl;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    /**
     * Maps true to 1 and false to 0, the two values that isCollected distinguishes.
     */
    public void setCollectFlag(boolean collect) {
        this.collectFlag = collect ? 1 : 0;
    }

    public boolean isCollected() {
        return 1 == collectFlag;
    }

    public String getMusicPic() {
        return musicPic;
    }

    public void setMusicPic(String musicPic) {
        this.musicPic = musicPic;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getPlayLogId() {
        return playLogId;
    }

    public void setPlayLogId(int playLogId) {
        this.playLogId = playLogId;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public synchronized boolean saveItem() {
        boolean result = true;
        // musicSource is an int here, so concatenation turns a source such as 3 into "3" to fill
        // the text placeholder of the query.
        if (DataSupport.where("musicId = ? and musicSource = ?", "" + getMusicId(), "" + getMusicSource()).find(MusicModel.class).isEmpty()) {
            result = super.save();
        } else {
            // Matches on musicId together with musicSource; the method still returns true.
            updateAll("musicId = ? and musicSource = ?", "" + getMusicId(), "" + getMusicSource());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) // 检查是否为自身调用
            return true;
        if (obj != null && getClass() == obj.getClass()) // 检查是否是相同类型
        {
            MusicModel musicModel = (MusicModel) obj;
            // Equal when musicId matches and musicSource is the same int; album, URL and the other
            // fields are ignored.
            return this.musicId.equals(musicModel.getMusicId())
                    && this.musicSource == musicModel.getMusicSource();
        }
        return false;
    }


    @Override
    public int hashCode() {
        // A constant hash keeps equal models hashing alike, since equals looks only at musicId and
        // musicSource.
        return 0;
    }

    @Override
    public String toString() {
        return "MusicModel{" +
                "musicId=" + musicId +
                ", albumName='" + albumName + '\'' +
                ", albumId=" + albumId +
                ", singer='" + singer + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", collectFlag=" + collectFlag +
                ", musicPic='" + musicPic + '\'' +
                ", musicName='" + musicName + '\'' +
                ", playLogId=" + playLogId +
                ", memberId=" + memberId +
                ", musicSource=" + musicSource +
                "',albumType = " + albumType +
                '}';
    }

    @Override
    public int compareTo(MusicModel another) {
        // On KitKat and later, ids compare as strings, so "10" comes before "9"; below that they
        // are parsed as int and compared numerically, and a non-numeric id throws
        // NumberFormatException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return musicId.compareTo(another.musicId);
        }
        return ((Integer.parseInt(musicId) < Integer.parseInt(another.musicId)) ? -1 : (musicId.equals(another.musicId)) ? 0 : 1);
    }
}
