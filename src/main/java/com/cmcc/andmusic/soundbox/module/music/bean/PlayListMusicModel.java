/*
 * A playlist entry stored through LitePal, with MusicModel's song fields plus a music state and a
 * logical-delete flag. Storage keys on musicId together with musicSource: saveItem queries that
 * pair to pick insert or update, and saveOrUpdate passes the same condition to LitePal. In memory,
 * equals and hashCode use musicId alone, which lets MusicPlayStatus find an entry from a probe
 * holding only an id and drop repeats with a HashSet. The stored URL is converted to HTTP form
 * only when read.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

import com.cmcc.andmusic.text.StringUtil;

import org.litepal.crud.DataSupport;

public class PlayListMusicModel extends DataSupport {

    private String musicId;
    private String albumName;
    private String albumId;
    private String singer;
    private String musicUrl;
    private int collectFlag;
    private String musicPic;
    private String musicName;
    private int playLogId;
    private int memberId;
    /**
     * Stored and returned as given; nothing in this class interprets its values.
     */
    private int musicState;
    private int musicSource;
    /**
     * Set and read only through its accessors; no method in this class acts on it.
     */
    private int hasDeleted;// 逻辑删除标识
    private int albumType;//专辑类型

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
        // The field keeps the value given to setMusicUrl; StringUtil.toHttpUrl is applied on every
        // read.
        return StringUtil.toHttpUrl(musicUrl);
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collect){
        this.collectFlag = collect?1:0;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    /**
     * Only a flag of exactly 1 counts as collected; setCollectFlag(boolean) writes 1 or 0.
     */
    public boolean isCollected(){
        return 1==collectFlag;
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

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMusicState() {
        return musicState;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public int getHasDeleted() {
        return hasDeleted;
    }

    public void setHasDeleted(int hasDeleted) {
        this.hasDeleted = hasDeleted;
    }


    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public synchronized boolean saveItem(){
        boolean result = true;
        // Inserts when no row matches both musicId and musicSource; otherwise updates the rows
        // matching both musicId and musicSource, and returns true.
        if (DataSupport.where("musicId = ? and musicSource = ?",""+getMusicId(),""+getMusicSource()).find(PlayListMusicModel.class).isEmpty()) {
            result = super.save();
        }else{
            updateAll("musicId = ? and musicSource = ?",""+ getMusicId(),""+getMusicSource());
        }
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Classes are compared exactly, so an instance of a subclass or of any other class is
        // never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PlayListMusicModel that = (PlayListMusicModel) obj;

        // Equal only when the other entry's musicId is non-null and matches this one; musicSource
        // is ignored, so entries from two sources with the same id are equal.
        if (that.getMusicId() != null) {
            if (that.getMusicId().equals(this.musicId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Nothing is returned from LitePal's call, so callers cannot tell whether a row was inserted
     * or updated.
     */
    public void saveOrUpdate() {
        // LitePal updates rows matching both musicId and musicSource, or inserts if none match,
        // matching the rows that saveItem updates.
        saveOrUpdate("musicId = ? and musicSource = ?",""+getMusicId(),""+getMusicSource());
    }

    @Override
    public String toString() {
        return "PlayListMusicModel{" +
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
                ", musicState=" + musicState +
                ", musicSource=" + musicSource +
                ", hasDeleted=" + hasDeleted +
                '}';
    }

    /**
     * Hash is based on musicId, so entries that are equal hash the same.
     */
    @Override
    public int hashCode() {
        // A null musicId hashes to 0.
        return musicId != null ? musicId.hashCode() : 0;
    }
}
