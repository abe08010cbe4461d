/*
 * Shows a bottom-anchored, full-width dialog for choosing how a repeating reminder ends. The Days
 * passed to newInstance travels in the arguments under the key days. Choosing never end or cancel
 * just closes the dialog, while choosing an end time opens RepeatEndFragment with that Days and
 * true and then closes this one.
 */
package com.cmcc.andmusic.soundbox.module.remind.ui;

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
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.cmcc.andmusic.soundbox.module.remind.bean.Days;

public class ChooseRepeatEndTypeFragment extends BaseDialogFragment {

    @Bind(R.id.choose_repeat_never_end)
    TextView mChooseRepeatNeverEnd;
    @Bind(R.id.set_repeat_end_time)
    TextView mSetRepeatEndTime;
    @Bind(R.id.cancel)
    TextView mCancel;

    /**
     * Stays null when the fragment was created without arguments or without a days entry.
     */
    Days days;

    public static ChooseRepeatEndTypeFragment newInstance(Days days) {
        ChooseRepeatEndTypeFragment fragment = new ChooseRepeatEndTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("days", days);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the content view is attached, which is why it happens
        // at the start of view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);

        contentView = inflater.inflate(R.layout.fragment_choose_repeat_end, null);

        // Binding must follow inflation so that the ids resolve inside contentView.
        ButterKnife.bind(this, contentView);

        if (getArguments() != null) {
            days = getArguments().getParcelable("days");
        }

        mChooseRepeatNeverEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSetRepeatEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new dialog is shown before this one dismisses, and both use the same
                // FragmentManager.
                RepeatEndFragment.newInstance(days, true).show(getFragmentManager(), "repeatFragment");
                dismiss();
            }
        });

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it has to be in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens after super.onStart, where the dialog is shown, and makes it span the
        // screen width at its content's height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
