/*
 * Binds the four views of CallToSettingActivity from its layout into the activity's fields and
 * clears them again. bind looks up each id in source and casts the view to the field's type.
 * unbind sets the same fields back to null, so the activity must not use them after that.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.TitleBar;

public class CallToSettingActivity$$ViewBinder<T extends CallToSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, so every bound field is
        // non-null once bind returns. The quoted string names the field in that error.
        view = finder.findRequiredView(source, R.id.call_setting_title, "field 'callSettingTitle'");
        target.callSettingTitle = finder.castView(view, R.id.call_setting_title, "field 'callSettingTitle'");
        view = finder.findRequiredView(source, R.id.call_recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.call_recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.speaker_count, "field 'speakerCount'");
        target.speakerCount = finder.castView(view, R.id.speaker_count, "field 'speakerCount'");
        view = finder.findRequiredView(source, R.id.my_loudspeaker_box, "field 'myLoudspeakerBox'");
        target.myLoudspeakerBox = finder.castView(view, R.id.my_loudspeaker_box, "field 'myLoudspeakerBox'");
    }

    @Override
    public void unbind(T target) {
        target.callSettingTitle = null;
        target.mRecyclerView = null;
        target.speakerCount = null;
        target.myLoudspeakerBox = null;
    }
}
