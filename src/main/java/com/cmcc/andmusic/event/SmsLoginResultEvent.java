/*
 * Event carrying an int result that is set at construction; toString labels it SmsLoginResult.
 */
package com.cmcc.andmusic.event;

public final class SmsLoginResultEvent extends BaseEvent {

    public int result;

    public SmsLoginResultEvent(int result) {
        this.result = result;
    }

    @Override
    public final String toString() {
        return "SmsLoginResult{" +
                "result=" + result +
                '}';
    }
}
