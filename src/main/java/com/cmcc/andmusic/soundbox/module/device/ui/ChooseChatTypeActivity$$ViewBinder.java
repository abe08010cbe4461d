/*
 * Attaches the six view fields of ChooseChatTypeActivity to their layout views by id and clears
 * them again. bind looks each id up through the Finder in the given source object, casts the view
 * to the field's type and assigns it. unbind nulls the same six fields so the activity stops
 * holding those views.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.TitleBar;

public class ChooseChatTypeActivity$$ViewBinder<T extends ChooseChatTypeActivity>
    implements butterknife.ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T choosechattypeactivity, Object obj)
    {
        // findRequiredView fails rather than returning null when the id is absent, and the
        // description string names the field in that error. castView reports a view of the wrong
        // type the same way.
        choosechattypeactivity.chooseChatTypeTitle = (TitleBar)finder.castView((View)finder.findRequiredView(obj, R.id.choose_chat_type_title, "field 'chooseChatTypeTitle'"), R.id.choose_chat_type_title, "field 'chooseChatTypeTitle'");
        choosechattypeactivity.chatToTypeTip = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.chat_to_type_tip, "field 'chatToTypeTip'"), R.id.chat_to_type_tip, "field 'chatToTypeTip'");
        choosechattypeactivity.chatToAppLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.chat_to_app_layout, "field 'chatToAppLayout'"), R.id.chat_to_app_layout, "field 'chatToAppLayout'");
        choosechattypeactivity.chatToSoundboxLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.chat_to_soundbox_layout, "field 'chatToSoundboxLayout'"), R.id.chat_to_soundbox_layout, "field 'chatToSoundboxLayout'");
        choosechattypeactivity.chatToSpeakerLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.chat_to_speaker_layout, "field 'chatToSpeakerLayout'"), R.id.chat_to_speaker_layout, "field 'chatToSpeakerLayout'");
        choosechattypeactivity.deviceTypeImg = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.device_type_img, "field 'deviceTypeImg'"), R.id.device_type_img, "field 'deviceTypeImg'");
    }

    @Override
    public void unbind(T t)
    {
        // Exactly the fields set in bind must be nulled here; a field added to bind but left out
        // of this list keeps its view referenced after unbind.
        t.chooseChatTypeTitle = null;
        t.chatToTypeTip = null;
        t.chatToAppLayout = null;
        t.chatToSoundboxLayout = null;
        t.chatToSpeakerLayout = null;
        t.deviceTypeImg = null;
    }
}
