/*
 * Shows a dialog anchored to the bottom of the screen with edit-remark, change-device, delete and
 * cancel options for a call-to entry. A static factory stores its inputs in a Bundle. onCreateView
 * reads them back, inflates one of two layouts chosen by isMine, binds the views, and hides
 * options by flag and by the logged-in member. onClick sends each tap to an editor screen, a
 * device screen or a posted event, then dismisses; onDestroyView unbinds the views.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.PairEvent;
import com.cmcc.andmusic.event.TokenEvent;
import com.cmcc.andmusic.soundbox.module.friends.ui.EditMemoName;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.cmcc.andmusic.text.StringUtil;

public class CallToSettingMoreFragment extends BaseDialogFragment implements View.OnClickListener {

    @Bind(R.id.call_setting_fragment_edit_remark)
    TextView callSettingFragmentEditRemark;
    @Bind(R.id.call_setting_fragment_change_call_to_device)
    TextView callSettingFragmentChangeCallToDevice;
    @Bind(R.id.delete_this_call_to_device)
    TextView deleteThisCallToDevice;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.edit_name_line)
    View editLine;
    private String did;
    private String senderDid;
    /**
     * Set true only by the three-argument factory. It picks the layout and the branch taken in
     * each onClick case.
     */
    private boolean isMine;
    private boolean isMineState;
    private String name;
    private String toUser;
    private int toType;
    private int deviceType;

    /**
     * The parameter order here is senderDid then did, the reverse of the other factory.
     * isMineState, toUser, toType and deviceType are not stored, so they read back as defaults.
     */
    public static CallToSettingMoreFragment newInstance(String senderDid, String did, String name) {
        CallToSettingMoreFragment frg = new CallToSettingMoreFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("sDid", senderDid);
        args.putString("name", name);
        args.putBoolean("isMine", true);
        frg.setArguments(args);
        return frg;
    }

    public static CallToSettingMoreFragment newInstance(String did, String senderDid, String toUser, String name, int toType, int deviceType, boolean isMineState) {
        CallToSettingMoreFragment frg = new CallToSettingMoreFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("sDid", senderDid);
        args.putString("toUser", toUser);
        args.putString("name", name);
        args.putInt("toType", toType);
        args.putInt("deviceType", deviceType);
        args.putBoolean("isMine", false);
        args.putBoolean("isMineState", isMineState);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(layoutParams);
        // With a missing key, toType falls back to 1, deviceType to 2 and isMineState to false.
        // The three-argument factory always takes these defaults.
        if (getArguments() != null) {
            did = getArguments().getString("did");
            senderDid = getArguments().getString("sDid");
            isMine = getArguments().getBoolean("isMine");
            isMineState = getArguments().getBoolean("isMineState");
            name = getArguments().getString("name");
            toUser = getArguments().getString("toUser");
            toType = getArguments().getInt("toType", 1);
            deviceType = getArguments().getInt("deviceType", 2);
        }
        // Either layout is bound, so both must contain all five bound ids.
        if (!isMine) {
            contentView = inflater.inflate(R.layout.fragment_call_to_setting_more, container);
        } else {
            contentView = inflater.inflate(R.layout.fragment_call_to_setting_more_mine, container);
        }
        ButterKnife.bind(this, contentView);
        if (isMineState) {
            deleteThisCallToDevice.setVisibility(View.GONE);
            callSettingFragmentEditRemark.setVisibility(View.GONE);
        }
        // This runs after the isMineState check, so it can make the remark option visible again.
        // toUser is compared as text with the member id: memberId 42 matches toUser "42" and hides
        // the remark option and its line. With no user info or an empty toUser, nothing changes
        // here.
        if (BaseApplication.getInstance().getUserInfo() != null && !StringUtil.isEmpty(toUser)) {
            if (toUser.equals(String.valueOf(BaseApplication.getInstance().getUserInfo().getMemberId()))) {
                editLine.setVisibility(View.GONE);
                callSettingFragmentEditRemark.setVisibility(View.GONE);
            } else {
                editLine.setVisibility(View.VISIBLE);
                callSettingFragmentEditRemark.setVisibility(View.VISIBLE);
            }
        }
        callSettingFragmentEditRemark.setOnClickListener(this);
        callSettingFragmentChangeCallToDevice.setOnClickListener(this);
        deleteThisCallToDevice.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because the dialog is built after onCreate. It drops the frame and
        // applies AttachDialogFragment.
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Layout is set in onStart, once the dialog window exists, so the sheet spans the full
        // width at content height.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so they do not outlive the view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_setting_fragment_edit_remark:
                // Own entries open the update editor. Otherwise toType decides: 1 opens the
                // contact memo editor, 2 or 3 opens the device remark editor, and any other value
                // opens nothing before the dismiss.
                if (isMine) {
                    DeviceRemarkEditActivity.startRemarkEditUpdate(getActivity(), 3, did, senderDid, name);
                } else {
                    if (toType == 1) {
                        EditMemoName.startForContact(activity, senderDid, toUser, name, toType);
                    } else if (toType == 2 || toType == 3) {
                        DeviceRemarkEditActivity.startRemarkEdit(activity, 3, did, senderDid, toUser, name, toType, true, false, null);
                    }
                }
                dismiss();
                break;
            case R.id.call_setting_fragment_change_call_to_device:
                if (isMine) {
                    DeviceInfoActivity.startForSpeaker(activity, senderDid);
                } else {
                    ChooseChatTypeActivity.launch(activity, did, senderDid, deviceType);
                }
                dismiss();
                break;
            case R.id.delete_this_call_to_device:
                if (isMine) {
                    // Deletion is posted as an event rather than done here. The TokenEvent carries
                    // the name and senderDid as its did.
                    new PairEvent(did, senderDid).post();
                } else {
                    TokenEvent tokenEvent = new TokenEvent(name);
                    tokenEvent.did = senderDid;
                    tokenEvent.post();
                }
                dismiss();
                break;
            // The cancel button lands here, as does any other view id.
            default:
                dismiss();
                break;
        }
    }
}
