/*
 * Opens the same skill search H5 page as SearchClickListener, from the ApiUrls H5 base plus a
 * fixed path, in WebViewActivity. It is set on the search icon in the list's header row.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import com.cmcc.andmusic.base.ApiUrls;
import android.view.View;

import com.cmcc.andmusic.jsbridge.WebViewActivity;

final class TitleSearchClickListener implements View.OnClickListener {

    final DeviceSkillFragmentFactory fragment;

    TitleSearchClickListener(DeviceSkillFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(v.getContext(),
                ApiUrls.getH5Url() + "/web/musesh5/skillsearch.html");
    }

}
