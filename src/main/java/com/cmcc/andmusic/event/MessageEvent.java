/*
 * Event with no fields; unlike most events here, it can be subclassed.
 */
package com.cmcc.andmusic.event;

public class MessageEvent extends BaseEvent {
}
