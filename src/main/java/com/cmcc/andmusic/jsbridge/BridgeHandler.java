/*
 * Contract for native handlers: take the call's data and reply through the given ResponseCallback.
 */
package com.cmcc.andmusic.jsbridge;

public interface BridgeHandler {

    void handle(String data, ResponseCallback resp);
}
