/*
 * Sends a form POST to the search delAll endpoint with the session parameters when the clear-all
 * view is tapped. The reply goes to DeleteHistoryCallback, which clears local history only on
 * success.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

final class DeleteAllClickListener implements View.OnClickListener {
    private final HotSearchFragment fragment;

    DeleteAllClickListener(HotSearchFragment t) {
        fragment = t;
    }

    @Override
    public void onClick(View v) {
        // The request is tagged with the host activity, so the fragment must still be attached
        // when this runs.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/search/delAll"))
                .tag(fragment.getActivity())
                .params(AppUtil.getSessionParams(BaseApplication.getInstance()));
        builder.build().execute(new DeleteHistoryCallback(fragment));
    }
}
