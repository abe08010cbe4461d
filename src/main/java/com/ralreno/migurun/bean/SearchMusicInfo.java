/*
 * Plain holder of one search hit with seventeen string fields, of which only the first seven have
 * getters, setters and constructor parameters. It does not extend Result, so it carries no
 * response code or message, and it does not override toString.
 */
package com.ralreno.migurun.bean;

public class SearchMusicInfo {

    private String musicId;
    private String count;
    private String songName;
    private String singerName;
    private String songListenDir;
    private String lrcDir;
    private String albumPicDir;
    /**
     * singerId through crbtValidity have no accessor and no constructor argument, and no code in
     * this class assigns them, so through its methods they are always null.
     */
    private String singerId;
    private String singerPicDir;
    private String type;
    private String price;
    private String hasDolby;
    private String crbtListenDir;
    private String ringListenDir;
    private String songValidity;
    private String ringValidity;
    private String crbtValidity;

    public SearchMusicInfo(){

    }

    /**
     * Sets the seven accessible fields in declaration order; the other ten are left null.
     */
    public SearchMusicInfo(String musicId, String count, String songName, String singerName, String songListenDir, String lrcDir, String albumPicDir) {
        this.musicId = musicId;
        this.count = count;
        this.songName = songName;
        this.singerName = singerName;
        this.songListenDir = songListenDir;
        this.lrcDir = lrcDir;
        this.albumPicDir = albumPicDir;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongListenDir() {
        return songListenDir;
    }

    public void setSongListenDir(String songListenDir) {
        this.songListenDir = songListenDir;
    }

    public String getLrcDir() {
        return lrcDir;
    }

    public void setLrcDir(String lrcDir) {
        this.lrcDir = lrcDir;
    }

    public String getAlbumPicDir() {
        return albumPicDir;
    }

    public void setAlbumPicDir(String albumPicDir) {
        this.albumPicDir = albumPicDir;
    }


}
