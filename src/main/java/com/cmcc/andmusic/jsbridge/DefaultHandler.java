/*
 * Ignores the incoming data and always answers with one fixed string.
 */
package com.cmcc.andmusic.jsbridge;

public final class DefaultHandler implements BridgeHandler {
    @Override
    public void handle(String data, ResponseCallback resp) {
        resp.onResponse("DefaultHandler response data");
    }
}
