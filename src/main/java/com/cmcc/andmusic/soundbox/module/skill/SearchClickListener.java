/*
 * Opens the skill search H5 page in WebViewActivity, using the ApiUrls H5 base plus a fixed path.
 * It is set on the searchButton that ScrollListener attaches to the title bar.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import com.cmcc.andmusic.base.ApiUrls;
import android.view.View;

import com.cmcc.andmusic.jsbridge.WebViewActivity;

final class SearchClickListener implements View.OnClickListener {

    final DeviceSkillFragmentFactory fragment;

    SearchClickListener(DeviceSkillFragmentFactory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(v.getContext(),
                ApiUrls.getH5Url() + "/web/musesh5/skillsearch.html");
    }

}
