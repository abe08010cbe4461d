/*
 * Declares an empty type, so an instance carries no data.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

public class GetLatestPlayListAck {
}
