/*
 * Binds the five views of CallToSettingMoreFragment from an inflated layout by resource id and
 * clears them again on unbind. bind must run before the fragment touches these fields.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;

public class CallToSettingMoreFragment$$ViewBinder<T extends CallToSettingMoreFragment>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T fragment, Object source)
    {
        // Each findRequiredView throws if the id is absent from the source layout, so any layout
        // bound this way needs all five ids. The quoted field name only feeds that error message.
        fragment.callSettingFragmentEditRemark = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.call_setting_fragment_edit_remark, "field 'callSettingFragmentEditRemark'"), R.id.call_setting_fragment_edit_remark, "field 'callSettingFragmentEditRemark'");
        fragment.callSettingFragmentChangeCallToDevice = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.call_setting_fragment_change_call_to_device, "field 'callSettingFragmentChangeCallToDevice'"), R.id.call_setting_fragment_change_call_to_device, "field 'callSettingFragmentChangeCallToDevice'");
        fragment.deleteThisCallToDevice = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.delete_this_call_to_device, "field 'deleteThisCallToDevice'"), R.id.delete_this_call_to_device, "field 'deleteThisCallToDevice'");
        fragment.cancel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cancel, "field 'cancel'"), R.id.cancel, "field 'cancel'");
        // editLine stays a plain View, so it skips the castView step used for the TextViews.
        fragment.editLine = (View)finder.findRequiredView(source, R.id.edit_name_line, "field 'editLine'");
    }

    @Override
    public void unbind(T fragment)
    {
        // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
        fragment.callSettingFragmentEditRemark = null;
        fragment.callSettingFragmentChangeCallToDevice = null;
        fragment.deleteThisCallToDevice = null;
        fragment.cancel = null;
        fragment.editLine = null;
    }
}
