/*
 * Lists the devices linked to one current device as RecyclerView rows, with an add-speaker footer
 * and an optional header from HeaderFooterAdapter. setItems moves the entry whose id equals
 * deviceId to index 0. bindItem then treats position 0 as that device and later positions as
 * linked speakers, and chooses icons, texts and the type code 2 or 3 from that. Each bind also
 * writes the device name into the Speaker store. Click handlers open chat-type choice, call-target
 * settings or QR capture, but only when a SoundBox for deviceId was found at construction.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.Speaker;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseChatTypeActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.CallToSettingActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.CallToSettingMoreFragment;
import com.cmcc.andmusic.soundbox.module.http.bean.GetDeviceBandSpeakerAck;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.List;

public final class CallTraceAdapter extends HeaderFooterAdapter {

    /**
     * Used for string lookups, inflation and starting screens. The edit clicks cast it to
     * CallToSettingActivity, so it must be one for those clicks to work.
     */
    Activity activity;
    /**
     * Id of the current device; setItems calls equals on it, so it must not be null.
     */
    String deviceId;

    /**
     * Wraps the single footer view inflated in the constructor. The listener passed in is attached
     * to its inner trace_add_speaker layout, so that layout, not the whole row, is the click
     * target.
     */
    static final class AddSpeakerViewHolder extends HeaderFooterViewHolder {

        public LinearLayout addSpeakerButton;

        public AddSpeakerViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);

            addSpeakerButton = (LinearLayout) itemView.findViewById(R.id.trace_add_speaker);
            addSpeakerButton.setOnClickListener(clickListener);
        }

    }


    /**
     * Row holder for one linked device; its fields are filled by ButterKnife.bind in the
     * constructor.
     */
    static class TraceViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.trace_line)
        ImageView traceLine;
        @Bind(R.id.trace_device_img)
        ImageView traceDeviceImg;
        @Bind(R.id.trace_speaker_edit)
        ImageView traceSpeakerEdit;
        @Bind(R.id.trace_device_description)
        TextView traceDeviceDescription;
        @Bind(R.id.trace_device_state)
        TextView traceDeviceState;
        @Bind(R.id.sound_box_call_status)
        ImageView soundBoxCallStatus;
        @Bind(R.id.trace_chat_to_img)
        RoundImageView traceChatToImg;
        @Bind(R.id.trace_chat_to_edit)
        ImageView traceChatToEdit;
        @Bind(R.id.trace_chate_to_name)
        TextView traceChateToName;
        @Bind(R.id.trace_phone)
        TextView tracePhone;
        @Bind(R.id.trace_chat_to_status)
        TextView traceChatToStatus;
        @Bind(R.id.trace_device_remark)
        TextView traceDeviceName;

        public TraceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {

        // The cast assumes every item is a GetDeviceBandSpeakerAck.ListBean; any other type throws
        // here, before the null check.
        final GetDeviceBandSpeakerAck.ListBean bean = (GetDeviceBandSpeakerAck.ListBean) item;

        if (holder instanceof TraceViewHolder && bean != null) {

            // 保存设备名字
            Speaker speaker = Speaker.findSpeakerByDid(bean.getSDid());
            if (speaker == null) {
                speaker = new Speaker();
            }
            speaker.setDid(bean.getSDid());
            // The remark wins when it is non-empty. For example, name "Box" with remark "Kitchen"
            // stores "Kitchen", and name "Box" with an empty remark stores "Box"; the record is
            // written again on every bind of the row.
            speaker.setDidName(StringUtil.isEmpty(bean.getSDidRemark()) ? bean.getSDidName() : bean.getSDidRemark());
            speaker.saveOrUpdate("did = ?", bean.getSDid());

            final TraceViewHolder traceViewHolder = (TraceViewHolder) holder;

            traceViewHolder.traceDeviceDescription.setVisibility(View.GONE);

            // State 1 means online, and any other value takes the offline branch. Row 0, the
            // current device, uses the speaker icons, and later rows use the megaphone icons.
            if (bean.getSDidState() == 1) {

                if(position == 0){
                    traceViewHolder.traceDeviceImg.setImageResource(R.drawable.tidings_thespeakers_icon_online);
                }else{
                    traceViewHolder.traceDeviceImg.setImageResource(R.drawable.callsettings_megaphone_150_150_ico_normal_2x);
                }
                traceViewHolder.traceDeviceState.setText(activity.getString(R.string.online));

            } else {

                if(position == 0){
                    traceViewHolder.traceDeviceImg.setImageResource(R.drawable.tidings_thespeakers_icon_offline);
                }else{
                    traceViewHolder.traceDeviceImg.setImageResource(R.drawable.callsettings_megaphone_150_150_ico_disabled_2x);

                }
                traceViewHolder.traceDeviceState.setText(activity.getString(R.string.offline));
            }

            // 喇叭设备通话状态
            if (bean.getSDidState() == 1 && bean.getToUserState() == 1) {
                // The normal icon appears only when both the device and its call target have state
                // 1. Otherwise an empty target gives the offline icon, and a set but unreachable
                // target gives the abnormal icon. For example, device state 1 with target "x" in
                // state 2 shows the abnormal icon.
                traceViewHolder.soundBoxCallStatus.setImageResource(R.drawable.callsettings_conversation_ico_normal_2x);
            } else if (StringUtil.isEmpty(bean.getToUser())) {

                traceViewHolder.soundBoxCallStatus.setImageResource(R.drawable.callsettings_conversation_ico_offline_2x);

            } else {
                traceViewHolder.soundBoxCallStatus.setImageResource(R.drawable.callsettings_conversation_ico_abnormal_2x);
            }

            // 语音通话对象
            if (StringUtil.isEmpty(bean.getToUser())) {

                // With no call target, the avatar becomes an add button and the edit icon and
                // status are hidden. The hint says whether the 1v1 call is with the sound box (row
                // 0) or with a megaphone.
                traceViewHolder.traceChatToImg.setImageResource(R.drawable.callsettings_add_ico_2x);
                traceViewHolder.traceChatToEdit.setVisibility(View.INVISIBLE);
                traceViewHolder.traceChateToName.setText("添加通话对象");
                traceViewHolder.traceChatToStatus.setVisibility(View.INVISIBLE);

                if(position == 0){
                    traceViewHolder.tracePhone.setText("与音箱建立 1v1 通话");
                }else{
                    traceViewHolder.tracePhone.setText("与喊话器建立 1v1 通话");
                }

                // The add button passes type 2 for row 0 and 3 for other rows, matching the toType
                // codes whose icons are chosen below. It does nothing if no SoundBox was found for
                // deviceId.
                traceViewHolder.traceChatToImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(soundBox != null) {
                            ChooseChatTypeActivity.launch(activity, deviceId, bean.getSDid(),position == 0 ? 2 : 3);
                        }
                    }
                });

            } else {

                // A call target exists. toUserState 2 marks it as awaiting verification, which
                // shows the pending label and is passed as true to the settings dialog.
                traceViewHolder.traceChatToEdit.setVisibility(View.VISIBLE);

                if (bean.getToUserState() == 2){
                    traceViewHolder.traceChatToStatus.setVisibility(View.VISIBLE);
                    traceViewHolder.traceChatToStatus.setText("待验证");
                }else {
                    traceViewHolder.traceChatToStatus.setVisibility(View.INVISIBLE);
                }

                traceViewHolder.traceChateToName.setText(bean.getToUserRemark());

                // Type 1 targets show a loaded avatar and user name; types 2 and 3 show device
                // icons by online state; any state other than 1 shows the offline icon and text.
                if (bean.getToType() == 1) {

                    ImageLoader.loadHead(traceViewHolder.traceChatToImg, StringUtil
                            .toHttpsUrl(StringUtil.replaceXWithM(bean.getToUserIcon())));

                    traceViewHolder.tracePhone.setText(bean.getToUserName());

                } else if(bean.getToType() == 2){

                    if(bean.getToUserState() == 1){
                        traceViewHolder.traceChatToImg.setImageResource(R.drawable.tidings_thespeakers_icon_online);
                        traceViewHolder.tracePhone.setText(activity.getString(R.string.online));

                    }else{
                        traceViewHolder.traceChatToImg.setImageResource(R.drawable.tidings_thespeakers_icon_offline);
                        traceViewHolder.tracePhone.setText(activity.getString(R.string.offline));

                    }
                }else if(bean.getToType() == 3){

                    if(bean.getToUserState() == 1){
                        traceViewHolder.traceChatToImg.setImageResource(R.drawable.callsettings_megaphone_150_150_ico_normal_2x);
                        traceViewHolder.tracePhone.setText(activity.getString(R.string.online));

                    }else{
                        traceViewHolder.traceChatToImg.setImageResource(R.drawable.callsettings_megaphone_150_150_ico_disabled_2x);
                        traceViewHolder.tracePhone.setText(activity.getString(R.string.offline));

                    }

                }

                // Clears any add-target listener this recycled holder kept from an earlier bind
                // with no target, so tapping the avatar of a set target does nothing.
                traceViewHolder.traceChatToImg.setOnClickListener(null);
                // The edit icon opens the call-target settings dialog with the target's id, remark
                // and type, the row's type code 2 or 3, and whether verification is pending; the
                // two branches differ only in that flag.
                traceViewHolder.traceChatToEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(soundBox != null) {

                            if (bean.getToUserState() == 2){
                                CallToSettingMoreFragment.newInstance(deviceId,bean.getSDid(),
                                        bean.getToUser(),bean.getToUserRemark(),bean.getToType(),position == 0 ? 2 : 3,true)
                                        .show(((CallToSettingActivity) activity).getSupportFragmentManager(), "speak_to");

                            }else {

                                CallToSettingMoreFragment.newInstance(deviceId,bean.getSDid(),
                                        bean.getToUser(),bean.getToUserRemark(),bean.getToType(),position == 0 ? 2 : 3,false)
                                        .show(((CallToSettingActivity) activity).getSupportFragmentManager(), "speak_to");
                            }

                        }
                    }
                });

            }

            // Row 0 is the current device. Its speaker-edit icon is hidden, and its name comes
            // from the stored SoundBox when one exists, falling back to the bean's remark or name.
            if (position == 0){

                traceViewHolder.traceSpeakerEdit.setVisibility(View.INVISIBLE);
                traceViewHolder.traceLine.setBackgroundResource(R.drawable.callsettings_1_img_2x);
                SoundBox box = SoundBox.getSoundBoxByDid(deviceId);
                String name = "";
                //判空
                if (box != null) {
                    name = StringUtil.isEmpty(box.getmDidRemark()) ? box.getmDidName() : box.getmDidRemark();
                }else {
                    name = StringUtil.isEmpty(bean.getSDidRemark()) ? bean.getSDidName() : bean.getSDidRemark();
                }

                traceViewHolder.traceDeviceName.setText(name);

            }else {
                traceViewHolder.traceSpeakerEdit.setVisibility(View.VISIBLE);
                traceViewHolder.traceLine.setBackgroundResource(R.drawable.callsettings_2_img_2x);
                traceViewHolder.traceDeviceName.setText(StringUtil.isEmpty(bean.getSDidRemark()) ? bean.getSDidName() : bean.getSDidRemark());

                // For a linked speaker the edit icon opens the device-settings dialog, passing the
                // speaker id first, then the current device id and the speaker's remark, under the
                // mine_device tag.
                traceViewHolder.traceSpeakerEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(soundBox != null) {

                            CallToSettingMoreFragment.newInstance(bean.getSDid(),deviceId,bean.getSDidRemark())
                                    .show(((CallToSettingActivity) activity).getSupportFragmentManager(), "mine_device");
                        }
                    }
                });
            }

        }

    }


    /**
     * The SoundBox is looked up once here. The footer is inflated without a parent, so footerView
     * is non-null from construction and viewType 1 always yields the add-speaker holder.
     */
    public CallTraceAdapter(Activity act, String deviceId) {
        activity = act;
        this.deviceId = deviceId;
        soundBox = SoundBox.getSoundBoxByDid(this.deviceId);
        footerView = LayoutInflater.from(act).inflate(R.layout.item_trace_add_speaker, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is the header and 1 the footer, each only when its view exists. Any other
        // type, or a missing header or footer, falls through to a normal trace row.
        if (headerView != null && viewType == 0) {
            return new HeaderFooterViewHolder(headerView);
        } else if (footerView != null && 1 == viewType) {

            // The footer button starts capture with 2 and the current deviceId, and only when its
            // SoundBox was found.
            final AddSpeakerViewHolder holder = new AddSpeakerViewHolder(footerView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(soundBox != null) {
                        CaptureActivity.startCaptureWithDid(activity,2,deviceId);
                    }

                }
            });

            return holder;
        }

        return onCreateItemViewHolder(parent);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching to the RecyclerView.
        return new TraceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_trace_common, parent, false));
    }

    @Override
    public final int getItemCount() {
        // Every item plus the add-speaker footer while it is shown.
        return super.getItemCount();
    }

    /**
     * Keeps the caller's list itself and reorders it in place, so the list must be mutable and
     * hold only ListBean elements.
     */
    @Override
    public final void setItems(List items) {

        this.items = items;
        // 把当前设备移到列表首位
        if (items != null && items.size() > 0){
            // Moving the match from i to 0 shifts the earlier entries up by one, so the entry now
            // at i was already checked and none is skipped. For example, with deviceId C, [A, B,
            // C] becomes [C, A, B]; if several entries match, the last one ends up first.
            for(int i=0; i<items.size() ; i++){
                GetDeviceBandSpeakerAck.ListBean speaker = (GetDeviceBandSpeakerAck.ListBean) items.get(i);
                if(deviceId.equals(speaker.getSDid())){
                    this.items.remove(i);
                    this.items.add(0,speaker);
                }
            }
        }

        // Redraws all rows, since any position may have moved.
        notifyDataSetChanged();
    }

    /**
     * Null when no SoundBox matched deviceId at construction; every click handler in the list then
     * does nothing.
     */
    SoundBox soundBox;
}
