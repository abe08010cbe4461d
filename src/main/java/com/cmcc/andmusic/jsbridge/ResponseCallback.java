/*
 * Receives the data string a handler sends back as its response.
 */
package com.cmcc.andmusic.jsbridge;

public interface ResponseCallback {
    void onResponse(String data);
}
