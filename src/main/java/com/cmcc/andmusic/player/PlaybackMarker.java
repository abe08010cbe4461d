package com.cmcc.andmusic.player;

/**
 * Marker interface without methods
 */
public interface PlaybackMarker {}
