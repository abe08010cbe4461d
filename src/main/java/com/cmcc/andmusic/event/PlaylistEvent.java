/*
 * Event carrying a list of song strings and a title, both set at construction.
 */
package com.cmcc.andmusic.event;

import java.util.List;

public final class PlaylistEvent extends BaseEvent {

    public List<String> songs;
    public String title;

    public PlaylistEvent(List<String> songs, String title) {
        this.songs = songs;
        this.title = title;
    }

}
