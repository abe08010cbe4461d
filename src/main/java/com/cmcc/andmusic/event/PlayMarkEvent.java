/*
 * A plain carrier of three public strings, set in the constructor order contentId, chapterId,
 * playing. Swapping the first two arguments still compiles, so callers must keep that order.
 */
package com.cmcc.andmusic.event;

/**
 * Tells the book screens which chapter of which book is playing now: the book id, the chapter id
 * and the playing chapter's name.
 */
public final class PlayMarkEvent extends BaseEvent {

    public String contentId;
    public String chapterId;
    public String playing;

    public PlayMarkEvent(String contentId, String chapterId, String playing) {
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.playing = playing;
    }
}
