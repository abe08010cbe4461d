/*
 * Renders the link in the default theme color without an underline and, when tapped, opens the
 * user agreement page: /h5/agreement.html added to the H5 base URL from ApiUrls, shown in
 * WebViewActivity.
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
 * 用户协议的点击事件
 */
public final class AgreementSpan extends ClickableSpan {

    private String text;
    private Context context;

    public AgreementSpan(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super runs first so the base link style is applied, and then its color and underline are
        // overridden.
        ds.setColor(context.getResources().getColor(R.color.default_color));
        ds.setUnderlineText(false);
    }

    @Override
    public final void onClick(View widget) {
        WebViewActivity.start(context, ApiUrls.getH5Url() + "/h5/agreement.html");
    }
}
