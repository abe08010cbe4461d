/*
 * Event with a title that the sender sets on the public field.
 */
package com.cmcc.andmusic.event;

public class TitleEvent extends BaseEvent {

    public String title;
}
