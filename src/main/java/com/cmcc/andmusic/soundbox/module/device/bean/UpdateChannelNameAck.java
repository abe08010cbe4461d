package com.cmcc.andmusic.soundbox.module.device.bean;

/**
 * Data of the replies to a channel sheet rename or song removal; no caller reads a field of it.
 */
public class UpdateChannelNameAck {
}
