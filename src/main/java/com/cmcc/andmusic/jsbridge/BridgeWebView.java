/*
 * Keeps two maps. responseCallbacks is keyed by a function name or callbackId, and each entry is
 * removed on first use; messageHandlers is keyed by handler name. flushMessageQueue arms the
 * _fetchQueue callback and calls the page. handleResponse strips the return prefix and fires that
 * callback with the queue text, and handleMessage then routes each message either to a waiting
 * callback or to a registered handler.
 */
package com.cmcc.andmusic.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView side of the JS bridge that the asset WebViewJavascriptBridge.js sets up in the page. A
 * page call navigates to "yy://__QUEUE_MESSAGE__/", which makes the activity call
 * flushMessageQueue(); the page then returns its queue as "yy://return/_fetchQueue/[...]", which
 * the activity hands to handleResponse(). Each message goes to the handler registered under its
 * handlerName; a reply to a message with a callbackId goes back to the page through
 * dispatchMessage(), held in the startup list until the page has finished loading.
 */
public class BridgeWebView extends WebView {

    private static final String RETURN_PREFIX = "yy://return/";
    private static final String FETCH_QUEUE = "_fetchQueue";

    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private List<BridgeMessage> startupMessage = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void register(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    /**
     * url is "yy://return/" + function name + "/" + data, already URL-decoded.
     */
    public void handleResponse(String url) {
        String rest = url.substring(RETURN_PREFIX.length());
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? null : rest.substring(slash + 1);
        // remove rather than get, so each armed callback runs at most once and a second return for
        // the same name finds nothing.
        ResponseCallback callback = responseCallbacks.remove(function);
        if (callback != null) {
            callback.onResponse(data);
        }
    }

    /**
     * Asks the page for the messages it has queued.
     */
    public void flushMessageQueue() {
        // put replaces any earlier unanswered fetch callback, so only the first return after this
        // call is handled.
        responseCallbacks.put(FETCH_QUEUE, new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                for (BridgeMessage message : BridgeMessage.parseList(data)) {
                    handleMessage(message);
                }
            }
        });
        loadUrl("javascript:WebViewJavascriptBridge." + FETCH_QUEUE + "();");
    }

    private void handleMessage(BridgeMessage message) {
        // A message with a responseId answers an earlier native call, so it only fires that
        // callback and never reaches a handler.
        if (message.responseId != null) {
            ResponseCallback callback = responseCallbacks.remove(message.responseId);
            if (callback != null) {
                callback.onResponse(message.responseData);
            }
            return;
        }
        final String callbackId = message.callbackId;
        ResponseCallback reply = new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                // With no callbackId the page expects no answer, so the reply is dropped.
                if (callbackId != null) {
                    BridgeMessage response = new BridgeMessage();
                    response.responseId = callbackId;
                    response.responseData = data;
                    // While startupMessage is non-null, replies are queued there instead of sent;
                    // setting it to null switches replies to direct dispatch.
                    if (startupMessage != null) {
                        startupMessage.add(response);
                    } else {
                        dispatchMessage(response);
                    }
                }
            }
        };
        BridgeHandler handler = messageHandlers.get(message.handlerName);
        // An unregistered handlerName is ignored, and the page gets no reply.
        if (handler != null) {
            handler.handle(message.data, reply);
        }
    }

    /**
     * Delivers one message to the page's WebViewJavascriptBridge._handleMessageFromNative.
     */
    public void dispatchMessage(BridgeMessage message) {
        // Escapes the JSON for a single-quoted JavaScript literal; backslashes are escaped first
        // so that the escapes added after them are not doubled.
        String json = message.toJson().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }
}
