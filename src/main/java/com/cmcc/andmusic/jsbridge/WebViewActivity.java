package com.cmcc.andmusic.jsbridge;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * h5
 */
public class WebViewActivity extends BaseMusicActivity implements View.OnClickListener {

    /**
     * Shows the page title, set from onReceivedTitle and again from onPageFinished.
     */
    TextView titleView;

    /**
     * Set to null in onDestroy, and the page-finished callback checks for null before each use.
     */
    BridgeWebView webView;

    /**
     * Holds the WebView so onDestroy can detach it before destroying it.
     */
    FrameLayout webContainer;

    // 加载链接
    private String url;
    // 展示通用H5标题栏
    private boolean showTitle;
    // 标题
    private String title;
    // 描述信息
    private String desc;
    // 分享的缩略图
    private String picUrl;
    // 是否展示分享按钮
    private boolean showShareButton;

    /**
     * Shown only when the show_share_btn extra is true.
     */
    ImageView rightButton;

    /**
     * Its height depends on showTitle in onCreate, and it is hidden once progress reaches 100.
     */
    ProgressBar progressBar;

    /**
     * Opens a page without the title-bar flag, so showTitle stays false.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(loadUrlKey, url);
        context.startActivity(intent);
    }

    /**
     * The "ShowTitle" key is a literal rather than one of the key fields below, and onCreate reads
     * the same literal.
     */
    public static void startWithTitle(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(loadUrlKey, url);
        intent.putExtra("ShowTitle", true);
        context.startActivity(intent);
    }

    /**
     * onCreate reads these title, description, picture and share-button keys, but none of the
     * launchers in this class put them.
     */
    private static String pageTitleKey = "page_title";
    private static String pageDescKey = "page_desc";
    private static String pagePicKey = "page_pic";
    private static String loadUrlKey = "load_url";
    private static String showShareBtnKey = "show_share_btn";

    /**
     * 启动管家H5
     */
    public static void startMonitor(Context ctx, String code) {
        Context context = ctx;

        // Builds the monitor page URL from the H5 base and appends code unencoded. For example,
        // code A1 gives <base>/web/intellMonitor/index.html?code=A1.
        String url = ApiUrls.getH5Url() + "/web/intellMonitor/index.html";
        StringBuffer buffer = new StringBuffer();
        buffer.append(url)
                .append("?code=")
                .append(code);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(loadUrlKey, buffer.toString());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_view);

        // Without an intent every field keeps its default, so url stays null and nothing is loaded
        // at the end.
        if (getIntent() != null) {
            url = getIntent().getStringExtra(loadUrlKey);
            title = getIntent().getStringExtra(pageTitleKey);
            desc = getIntent().getStringExtra(pageDescKey);
            picUrl = getIntent().getStringExtra(pagePicKey);
            showTitle = getIntent().getBooleanExtra("ShowTitle", false);
            showShareButton = getIntent().getBooleanExtra(showShareBtnKey, false);
        }

        progressBar = findViewById(R.id.pb);
        // With the title bar, the bar is 28 dp tall with 25 dp top padding. That leaves the same 3
        // dp for the drawn progress as the plain branch.
        if (showTitle) {
            setTopPadding(DensityUtil.dipToPx(this, DensityUtil.dipToPx(this, 0F)));
            ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
            lp.height = DensityUtil.dipToPx(this, 28F);
            progressBar.setLayoutParams(lp);
            progressBar.setPadding(0, DensityUtil.dipToPx(this, 25F), 0, 0);
        } else {
            ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
            lp.height = DensityUtil.dipToPx(this, 3F);
            progressBar.setLayoutParams(lp);
        }

        initTitleBar();
        // initTitleBar, lockBottomControl and toolbarTitle come from BaseMusicActivity. The page
        // title goes to titleView instead of the toolbar title.
        lockBottomControl();

        titleView = findViewById(R.id.title_friend);
        titleView.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);

        rightButton = findViewById(R.id.right_iv);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(showShareButton ? View.VISIBLE : View.GONE);

        // Built on the application context and added to the container here rather than declared in
        // the layout.
        webView = new BridgeWebView(this.getApplicationContext());
        webContainer = findViewById(R.id.web_container);
        webContainer.addView(webView);

        // android 4.4以上可采用下面方法调试webview，查看js，css加载情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote debugging is enabled only for debuggable builds on API 19 or later, where
            // this method exists.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 禁用内置缩放控件
        webSettings.setBuiltInZoomControls(false);

        // Keeps the default agent and appends the app tokens, with phoneNumber/ left empty.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " defineAppName/MusesApp" +
                                               " phoneNumber/");

        //是否可以对数据库操作
        webSettings.setDatabaseEnabled(true);
        //开启localStorage功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                boolean jumpFlag = true;
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    jumpFlag = true;
                } else if (url.startsWith("yy://return/")) {
                    webView.handleResponse(url);
                } else if (url.startsWith("yy://")) {
                    webView.flushMessageQueue();
                } else {
                    // The default returns false, so ordinary links load inside this WebView.
                    jumpFlag = super.shouldOverrideUrlLoading(view, url);
                }
                return jumpFlag;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is read and injected on every finished page. If reading fails, the
                // loaded URL is javascript:null.
                String js = AssetReader.readAsset(view.getContext(), "WebViewJavascriptBridge.js");
                //加载WebViewJavascriptBridge.js
                view.loadUrl("javascript:" + js);
                //初始化Js端JavascriptBridge
                if (webView != null && webView.getStartupMessage() != null) {
                    // Startup messages are dispatched in list order and then cleared, so later
                    // page loads do not send them again.
                    List<BridgeMessage> list = webView.getStartupMessage();
                    for (BridgeMessage m : list) {
                        if (webView != null) {
                            webView.dispatchMessage(m);
                        }
                    }
                    if (webView != null) {
                        webView.setStartupMessage(null);
                    }
                }
                titleView.setText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时交由默认处理（取消加载）
                super.onReceivedSslError(view, handler, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Nothing here makes the bar visible again, so navigations after the first full
                // load show no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });

        // Takes a JSON string such as {"action":"openNewWindow","url":"page.html"}. Blank or
        // unparseable data is dropped, and callBack is not called on any path.
        webView.register("callNativeFunctionAtJS", new BridgeHandler() {
            @Override
            public void handle(String data, ResponseCallback callBack) {
                if (isBlank(data)) {
                    return;
                }
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // optString gives "" for missing keys, so an object without an action matches no
                // branch and nothing happens.
                String action = jsonObj.optString("action");
                String url = jsonObj.optString("url");
                if (hideNavigationKey.equals(action)) {
                    //隐藏导航条
                    int heightToDp = DensityUtil.dipToPx(WebViewActivity.this, 0F);
                    setTopPadding(heightToDp);

                    String bgColor = jsonObj.optString("bgColor");
                    if (!isBlank(bgColor) && bgColor.startsWith("#")) {
                    }
                } else if (backToMainVcKey.equals(action)) {
                    //返回到主页vc
                    finish();
                } else if (scanQrcodeKey.equals(action)) {
                    // Opens the QR capture screen on top of this page.
                    CaptureActivity.startCaptureWithDid(WebViewActivity.this, 1, null);
                } else if (closeWebviewKey.equals(action)) {
                    // Behaves like the back key: it steps back in history and finishes only at the
                    // first page.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        //没有上一层得时候，关闭
                        finish();
                    }
                } else if (openNewWindowKey.equals(action)) {
                    // Opens a new instance with the title bar. With no url key it gets "", which
                    // isBlank rejects, so nothing loads.
                    WebViewActivity.startWithTitle(WebViewActivity.this, url);
                }
            }
        });

        // A blank or "null" url leaves the WebView empty.
        if (!isBlank(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        // The left_iv and back ids share the history-first back behaviour.
        switch (view.getId()) {
            case R.id.left_iv:
            case R.id.back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when there is history; otherwise the base class handles it.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onDestroy() {
        // The view is detached from its container before destroy, and the field is nulled so the
        // null checks in the page callbacks skip it.
        super.onDestroy();
        if (webView != null) {
            webContainer.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Trimming applies only to the empty check. "  " and "null" are blank, but " null " is not,
     * because "null" is compared untrimmed.
     */
    private  static boolean isBlank(String s) {
        return null == s || "".equals(s.trim()) || "null".equals(s);
    }

    /**
     * These are the action names the page must send in the "action" field, matched exactly,
     * spelling included.
     */
    static String hideNavigationKey = "hideNavigation";
    private static String showNavigationKey = "showNavigation";
    static String backToMainVcKey = "backToMainVC";
    static String scanQrcodeKey = "scanQrecode";
    static String closeWebviewKey = "closeWebview";
    static String openNewWindowKey = "openNewWindow";

}
