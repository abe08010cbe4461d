/*
 * Stand-in for the operator sign-in SDK's "forgot security code" link (com.cmcc.sso.sdk.securitycode), which no
 * registry serves: opens the description page the caller passed as "descurl", if any.
 */
package com.cmcc.sso.sdk.securitycode;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {
    final SsoSecurityCodeActivity activity;

    ForgetPwdClickListener(SsoSecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.descUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.descUrl)));
        }
    }
}
