/*
 * A LitePal-backed record of one collected song, identified by the pair of musicId and
 * musicSource, both kept as strings. saveItem looks up that pair and then either inserts a row or
 * updates the matching rows, so repeated saves of the same pair do not add rows. equals uses the
 * same pair, while compareTo orders by musicId alone.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

import android.os.Build;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CollectMusicModel extends DataSupport implements Serializable,Comparable<CollectMusicModel>{

    private String musicId;

    private String musicSource;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    /**
     * Inserts only when no row matches both musicId and musicSource; otherwise updates the rows
     * matching both. The update result is not reported, so the method
     * returns true on that path.
     */
    public synchronized boolean saveItem(){
        boolean result = true;
        // Both arguments are built by string concatenation, so a null id or source reaches the
        // query as the text "null".
        if (DataSupport.where("musicId = ? and musicSource = ?",""+getMusicId(),""+getMusicSource()).find(CollectMusicModel.class).isEmpty()) {
            result = super.save();
        }else{
            updateAll("musicId = ? and musicSource = ?",""+ getMusicId(),""+ getMusicSource());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) // 检查是否为自身调用
            return true;
        if (obj != null && getClass() == obj.getClass()) // 检查是否是相同类型
        {
            CollectMusicModel musicModel = (CollectMusicModel) obj;
            return this.musicId.equals(musicModel.getMusicId())
                    && (this.musicSource == null ? musicModel.getMusicSource() == null
                    : this.musicSource.equals(musicModel.getMusicSource()));

        }
        return false;
    }


    @Override
    public int hashCode() {
        // Every instance hashes to the same value, which stays consistent with equals whatever the
        // two fields hold.
        return 0;
    }

    @Override
    public String toString() {
        return "MusicModel{" +
                "musicId=" + musicId +
                ", musicSource=" + musicSource +
                '}';
    }

    @Override
    public int compareTo(CollectMusicModel another) {
        // From KitKat on, ids compare as text, so "10" sorts before "9"; on older versions they
        // are parsed as integers, so "9" sorts first and a non-numeric id throws
        // NumberFormatException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return musicId.compareTo(another.musicId);
        }
        return ((Integer.parseInt(musicId) < Integer.parseInt(another.musicId)) ? -1 : (musicId.equals(another.musicId)) ? 0 : 1);
    }
}
