/*
 * Shows a bottom-anchored dialog with hour and minute pickers for choosing a time of day, and
 * reports the choice through a StatusEvent. onCreateView reads an optional "H:M" start time and
 * the isStart flag from the arguments built by newInstance. It seeds both pickers from that time
 * or from the current clock, and keeps the choice in selectedHour and selectedMinute as text.
 * onValueChanged updates that text as the pickers move, and the submit button posts the two parts
 * joined by a colon, then dismisses.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.event.StatusEvent;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.cmcc.andmusic.widget.NumberPickerView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

/**
 * @usage：免打扰设置页面
 */
public class DisturbSettingFragment extends BaseDialogFragment implements
        NumberPickerView.OnValueChangedListener {
    @Bind(R.id.btnCancel)
    Button btnCancel;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;
    private String startTime;
    @Bind(R.id.picker_hour)
    NumberPickerView pickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView pickerMinute;
    /**
     * Copied from the arguments and sent unchanged with the posted StatusEvent.
     */
    boolean isStart;
    /**
     * Both fields hold the current choice as text. They start as the argument's parts or as
     * zero-padded clock values, and onValueChanged replaces them.
     */
    String selectedHour;
    String selectedMinute;

    /**
     * Both values go into the argument Bundle rather than into fields, so they survive fragment
     * recreation; onCreateView reads them back.
     */
    public static DisturbSettingFragment newInstance(String startTime, boolean isStart) {
        DisturbSettingFragment messageFragment = new DisturbSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putBoolean("isStart", isStart);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(windowParams);
        // Inflated without a parent. The ButterKnife binding on the next line needs this view, so
        // pickers and buttons are usable only after it.
        contentView = inflater.inflate(R.layout.pickerview_time, null);
        ButterKnife.bind(this, contentView);
        if (getArguments() != null) {
            startTime = getArguments().getString("startTime");
            isStart = getArguments().getBoolean("isStart");
        }
        pickerHour.setOnValueChangedListener(this);
        pickerMinute.setOnValueChangedListener(this);
        // The start time must have a colon and numeric parts, or the parse throws. For example
        // "07:30" sets the pickers to 7 and 30 and keeps "07" and "30" as the text. An unpadded
        // "7:5" is posted back as "7:5" unless a picker is moved.
        if (startTime != null) {
            String[] time = startTime.split(":");
            setupPicker(pickerHour, 23, Integer.valueOf(time[0]));
            setupPicker(pickerMinute, 59, Integer.valueOf(time[1]));
            selectedHour = time[0];
            selectedMinute = time[1];
        } else {
            // With no start time, the pickers are seeded from the device's local time. For example
            // 9:05 gives pickers 9 and 5 and the text "09" and "05".
            GregorianCalendar currentTime = (GregorianCalendar) GregorianCalendar.getInstance();
            int hour = currentTime.get(Calendar.HOUR_OF_DAY);
            int min = currentTime.get(Calendar.MINUTE);
            setupPicker(pickerHour, 23, hour);
            setupPicker(pickerMinute, 59, min);
            selectedHour = padTwoDigits(String.valueOf(hour));
            selectedMinute = padTwoDigits(String.valueOf(min));
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts, for example, "09:05" with isStart. The text comes from the tracked
                // fields, not from reading the pickers again.
                new StatusEvent(selectedHour + ":" + selectedMinute, isStart).post();
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        //自定义宽度
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //进入退出的动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
        //点击空白区域时，是否消失
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Ranges always start at 0, so hours run 0–23 and minutes 0–59; the default value has to fall
     * inside that range.
     */
    private static void setupPicker(NumberPickerView picker, int maxValue, int defValue) {
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setValue(defValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded by isRegistered so unregistering is skipped when the fragment was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }

    /**
     * Adds one leading zero to strings shorter than two characters: "5" becomes "05" and "12"
     * stays as it is.
     */
    private static String padTwoDigits(String str) {
        str = str.length() < 2 ? "0".concat(str) : str;
        return str;
    }

    @Override
    public final void onValueChanged(NumberPickerView picker, int newVal) {
        // Changes apply only when the callback runs on the main thread; calls from other threads
        // leave the selection unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Any picker other than the minute picker is treated as the hour picker.
            if (picker.equals(pickerMinute))
                selectedMinute = padTwoDigits(String.valueOf(newVal));
            else
                selectedHour = padTwoDigits(String.valueOf(newVal));
        }
    }
}
