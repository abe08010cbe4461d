/*
 * A Serializable snapshot of a sound box's playback state. It holds play progress and total, a
 * playing flag, play mode, volume, the current track, the playlist and its size, and the owning
 * and current users of the box. Apart from plain accessors it has two small rules: isPlaying
 * counts only the value 1 as playing, and getMusicList never returns null.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音箱状态
 */

public class SoundBoxStateInfo implements Serializable {
    /**
     * current is read together with total to show progress; this class does no arithmetic on
     * either value.
     */
    private int current;//当前播放歌曲的进度
    //是否在播放 1=播放
    private int playing;
    /**
     * This field may be null; getMusicList replaces null with an empty list when read.
     */
    private List<MusicModel> musicList;
    /**
     * playListSize is set on its own and is not derived from musicList, so it can differ from
     * getMusicList().size().
     */
    private int playListSize;//列表个数
    private String playid;//播放id
    private int playMode;//播放模式
    private int total;
    private int volume;//当前音量
    /**
     * 音箱拥有者
     */
    private String owner;

    private int msgIndex;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * 设备id
     */
    private String did;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 歌曲来源类型
     */
    private int sourceType;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * 内容id
     */
    private String contentId;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOpUser() {
        return opUser;
    }

    public void setOpUser(String opUser) {
        this.opUser = opUser;
    }

    /**
     * 当前使用者
     */
    private String opUser;

    /**
     * 当前播放
     */
    private MusicModel nowPlaying = null;

    public String getPlayid() {
        return playid;
    }

    public void setPlayid(String playid) {
        this.playid = playid;
    }

    public int getPlayListSize() {
        return playListSize;
    }

    public void setPlayListSize(int playListSize) {
        this.playListSize = playListSize;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MusicModel getNowPlaying() {
        return nowPlaying;
    }

    public void setNowPlaying(MusicModel nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlaying() {
        return playing;
    }

    /**
     * Any value other than 1, such as 0 or 2, reads as not playing, while getPlaying still returns
     * the raw number.
     */
    public boolean isPlaying() {
        return 1 == playing;
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public List<MusicModel> getMusicList() {
        // When the field is null, each call returns a new empty list that is not stored back, so
        // items added to it are lost; use setMusicList to keep a list.
        return musicList == null ? new ArrayList<MusicModel>() : musicList;
    }

    public void setMusicList(List<MusicModel> musicList) {
        this.musicList = musicList;
    }

    public int getMsgIndex() {
        return msgIndex;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    @Override
    public String toString() {
        // did, sourceType, contentId, playListSize and msgIndex are left out of this text.
        return "SoundBoxStateInfo{" +
                "nowPlaying=" + nowPlaying +
                ",playId=" + playid +
                ",current=" + current + "total=" +total +
                ", playMode=" + playMode +
                ", playing=" + playing +
                ", volume=" + volume +
                ", musicList=" + musicList + "opUser=" + opUser + "owner=" + owner +"}";
    }
}
