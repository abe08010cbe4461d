/*
 * Draws the link in the default theme color without an underline; a tap opens /h5/privacy.html,
 * appended to the H5 base URL from ApiUrls, in WebViewActivity.
 */
package com.cmcc.andmusic.login;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.jsbridge.WebViewActivity;

/**
 * 隐私政策点击事件
 */
public final class PrivacySpan extends ClickableSpan {

    private String text;
    private Context context;

    public PrivacySpan(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super so the theme color and the removed underline replace the base link
        // style.
        ds.setColor(context.getResources().getColor(R.color.default_color));
        ds.setUnderlineText(false);
    }

    @Override
    public final void onClick(View widget) {
        WebViewActivity.start(context, ApiUrls.getH5Url() + "/h5/privacy.html");
    }
}
