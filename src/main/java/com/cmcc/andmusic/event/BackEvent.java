/*
 * Event with no data, sent through BaseEvent.post on EventBus.
 */
package com.cmcc.andmusic.event;

public final class BackEvent extends BaseEvent {}
