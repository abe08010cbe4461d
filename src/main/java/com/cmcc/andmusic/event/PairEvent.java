/*
 * Event carrying a did and a name, both set at construction.
 */
package com.cmcc.andmusic.event;

public final class PairEvent extends BaseEvent {

    public String did;
    public String name;

    public PairEvent(String did, String name) {
        this.did = did;
        this.name = name;
    }

}
