/*
 * Describes one hot search word: the word itself, the value to search with, and a type code taken
 * from HotWordType.
 */
package com.cmcc.andmusic.soundbox.module.music.bean;

public class HotWords {

    /**
     * Type codes for hotWordType; setHotWordType accepts any int and does not check it against
     * these.
     */
    public interface HotWordType {
        //热词类型
        int HOT_WORD_DEFAULT = 0;
        int HOT_WORD_MUSIC = 1;
        int HOT_WORD_BOOK = 2;
    }

    private String matchContent;//搜索值
    private String hotWord;//热搜词字段
    /**
     * An unset field is 0, which is the same as HOT_WORD_DEFAULT.
     */
    private int hotWordType;//热词类型

    public String getMatchContent() {
        return matchContent;
    }

    public void setMatchContent(String matchContent) {
        this.matchContent = matchContent;
    }

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    public int getHotWordType() {
        return hotWordType;
    }

    public void setHotWordType(int hotWordType) {
        this.hotWordType = hotWordType;
    }

    @Override
    public String toString() {
        return "HotWords{" +
                "matchContent='" + matchContent + '\'' +
                ", hotWord='" + hotWord + '\'' +
                ", hotWordType=" + hotWordType +
                '}';
    }
}
