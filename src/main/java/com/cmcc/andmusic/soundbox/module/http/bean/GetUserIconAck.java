package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Data of /appuser/getUserIcon.action. UserApiService.getUserIcon has no caller, so nothing reads
 * its fields.
 */
public class GetUserIconAck {
}
