/*
 * Event carrying a private did string that only toString exposes.
 */
package com.cmcc.andmusic.event;

public final class DeleteSoundBoxEvent extends BaseEvent {

    private String did;

    public DeleteSoundBoxEvent(String did) {
        this.did = did;
    }

    @Override
    public final String toString() {
        return "DeleteSoundBoxEvent{" +
                "did='" + did + '\'' +
                '}';
    }
}
