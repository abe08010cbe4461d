/*
 * Tests the account settings, the about screen, a web page's bridge and logout. MessageHost
 * creates the user, opens its home screen and follows each newly opened activity. The @After hook
 * closes it after every test. For the bridge, the test plays both the web engine and the page: it
 * calls the WebViewClient hooks itself and feeds in the bridge URLs a page script would load.
 */
package com.cmcc.andmusic.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.jsbridge.BridgeWebView;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.login.AutoLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ACCOUNT, ABOUT and WEB-H5: the account settings, the about screen, a web page and its bridge, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebTest {

    @After
    public void close() {
        // Runs after every test, whether it passed or failed.
        MessageHost.close();
    }

    private static Activity settings(Activity home) {
        // Switches home to the profile tab, then touches the settings entry and returns the
        // activity it opened.
        MessageHost.tab(home, "我的");
        assertTrue(Host.touch(home.getWindow().getDecorView(), "设置"));
        return MessageHost.open(home);
    }

    @Test
    public void aboutPageAndItsBridge() throws Exception {
        MessageHost.user("13960000081", "小戌");
        Activity home = MessageHost.home("13960000081");
        Activity settings = settings(home);
        assertTrue(Host.tap(settings.getWindow().getDecorView(), "关于我们"));
        Activity about = MessageHost.open(settings);
        // The about screen shows this version text.
        assertTrue(MessageHost.shows(about, "当前版本：V1.0.0"));
        assertTrue(Host.tap(about.getWindow().getDecorView(), "特色功能"));

        WebViewActivity page = (WebViewActivity) MessageHost.open(about);
        BridgeWebView web = find(page.getWindow().getDecorView());
        String url = MessageHost.server().baseUrl() + "/musesh5/feature.html";
        // The feature link loads its page from the server's base URL.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the engine's part: the page has loaded; the app injects its bridge script
        WebViewClient engine = shadowOf(web).getWebViewClient();
        engine.onPageFinished(web, url);
        // After onPageFinished, the last loaded URL is a javascript: URL, which is the bridge
        // script being injected.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));

        // the page's script asks for a new window through the bridge, then to close this one
        page(engine, web, "{\"action\":\"openNewWindow\",\"url\":\"" + MessageHost.server().baseUrl() + "/musesh5/privacy.html\"}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        // openNewWindow starts another WebViewActivity, and the new URL travels in the load_url
        // extra.
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("load_url").endsWith("/musesh5/privacy.html"));
        page(engine, web, "{\"action\":\"closeWebview\"}");
        // closeWebview finishes the page activity.
        assertTrue(page.isFinishing());
    }

    /** The page's side of the bridge: it queues a call and hands the queue over when the app fetches it. */
    private static void page(WebViewClient engine, WebView web, String data) throws Exception {
        // The queue-message URL makes the app ask for the queue; the assertion checks that it
        // loaded the _fetchQueue call.
        engine.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());
        JsonObject call = new JsonObject();
        call.addProperty("handlerName", "callNativeFunctionAtJS");
        call.addProperty("data", data);
        JsonArray queue = new JsonArray();
        queue.add(call);
        // The queue is a JSON array holding one call, for example
        // [{"handlerName":"callNativeFunctionAtJS","data":"{\"action\":\"closeWebview\"}"}],
        // URL-encoded after the return prefix.
        engine.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
        // Waiting on a condition that is already true lets the handler the call dispatched run
        // before the caller checks.
        MessageHost.until(() -> true);
    }

    private static BridgeWebView find(View view) {
        // Searches depth-first in child order and returns the first BridgeWebView found, or null
        // when there is none.
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logout() throws Exception {
        MessageHost.user("13960000082", "小亥");
        Activity home = MessageHost.home("13960000082");
        // The session is saved before logout so that the server can be asked about it afterwards.
        String session = MessageHost.appSession();
        Activity settings = settings(home);
        assertTrue(Host.tap(settings.getWindow().getDecorView(), "退出登录"));
        // Logout clears the app's session to the empty string.
        assertTrue(MessageHost.until(() -> "".equals(MessageHost.appSession())));
        // A one-element array lets the lambda keep the intent it read, because
        // getNextStartedActivity consumes the intent.
        final Intent[] next = new Intent[1];
        assertTrue(MessageHost.until(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null));
        assertEquals(AutoLoginActivity.class.getName(), next[0].getComponent().getClassName());
        // the server ended the session
        assertTrue(MessageHost.post(session, "/musesapp/appuser/getUserInfo.action").get("recode").getAsInt() != 1);
    }
}
