/*
 * Listener for player page start, retry and finish events.
 */
package com.cmcc.andmusic.soundbox.module.music.listener;

/**
 * 播放器开始结束监听器
 */
public interface MusicPlayerListener {
    void onPageStart();

    void onRetry();

    void onFinish();

}
