/*
 * Shows a dialog anchored to the bottom of the screen for picking either a day of the month alone
 * or a month and day together. It reuses the end-date layout with the year picker hidden.
 * newInstance stores the starting date and a flag in the arguments. With the flag set, both
 * pickers show, the day list follows the chosen month, and confirming posts a PlaylistEvent with
 * the zero-padded month and day. Otherwise only a 31-entry day picker shows, and confirming posts
 * a UserInfoEvent with the padded day.
 */
package com.cmcc.andmusic.soundbox.module.remind.ui;

import android.os.Bundle;
import android.os.Looper;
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
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.event.PlaylistEvent;
import com.cmcc.andmusic.event.UserInfoEvent;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.cmcc.andmusic.soundbox.module.remind.bean.Days;
import com.cmcc.andmusic.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 选择重复的日期（可含月份）
 */

public class RepeatMonthDayFragment extends BaseDialogFragment implements NumberPickerView.OnValueChangedListener {


    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.completed)
    TextView mCompleted;
    @Bind(R.id.picker_month)
    NumberPickerView mPickerMonth;
    @Bind(R.id.picker_day)
    NumberPickerView mPickerDay;



    /**
     * Supplies the initial month and day and, in month mode, the year that decides month lengths.
     * It must be non-null, since its getters are called unchecked.
     */
    Days days;
    private String[] monthNames,dayValues;
    /**
     * Zero-based day position kept across month changes.
     */
    private int dayIndex;
    boolean showMonth;
    String selectedMonth,selectedDay;

    public static RepeatMonthDayFragment newInstance(Days days, boolean isShowMonth) {
        RepeatMonthDayFragment fragment = new RepeatMonthDayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("days",days);
        bundle.putBoolean("isShowMonth",isShowMonth);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);

        contentView = inflater.inflate(R.layout.fragment_repeat_end,null);
        ButterKnife.bind(this, contentView);

        if(getArguments() != null){
            days = getArguments().getParcelable("days");
            showMonth = getArguments().getBoolean("isShowMonth");
        }
        // The shared layout has a year picker that the binder leaves unbound, so it is fetched
        // directly and hidden.
        NumberPickerView pickerYear = (NumberPickerView) contentView.findViewById(R.id.picker_year);
        pickerYear.setVisibility(View.GONE);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMonth = mPickerMonth.getContentByCurrValue();
                selectedDay = mPickerDay.getContentByCurrValue();
                // Both branches pad single digits: month 3 and day 7 give the list 03, 07 and the
                // label 03月07日. Without the month, the event carries 07 and 07日.
                if(showMonth){//month
                    List<String> date = new ArrayList<>();
                    // Month length uses the year carried in days, so February depends on whether
                    // that year is a leap year. The day is clamped before it goes into the list.
                    int monthDays = DateUtils.getDaysOfMonth(days.getYear(),Integer.valueOf(selectedMonth));
                    if(monthDays < Integer.valueOf(selectedDay)){
                        selectedDay = String.valueOf(monthDays);
                    }
                    date.add(padTwoDigits(selectedMonth));
                    date.add(padTwoDigits(selectedDay));
                    new PlaylistEvent(date,padTwoDigits(selectedMonth) + "月" + padTwoDigits(selectedDay) + "日").post();
                }else{
                    new UserInfoEvent(padTwoDigits(selectedDay),padTwoDigits(selectedDay) + "日").post();
                }
                dismiss();
            }
        });

        mPickerMonth.setOnValueChangedListener(this);
        mPickerDay.setOnValueChangedListener(this);
        // In month mode the day list is built from the length of the month in days. Otherwise the
        // resource array is used with indices 0..30, so days.getDay() must be 1..31.
        if(showMonth){
            int monthDays = DateUtils.getDaysOfMonth(days.getYear(),days.getMonth());
            dayValues = new String[monthDays];
            for (int i = 0; i < monthDays; i++) {
                dayValues[i] = "" + (i + 1);
            }
            mPickerDay.setDisplayedValues(dayValues);
            setupPicker(mPickerDay,monthDays - 1,days.getDay() - 1);
        }else{
            mPickerMonth.setVisibility(View.GONE);
            mPickerDay.setDisplayedValues(getResources().getStringArray(R.array.day_display));
            setupPicker(mPickerDay,30,days.getDay() - 1);
        }
        dayIndex = days.getDay() -1;

        monthNames = getResources().getStringArray(R.array.month_display);
        mPickerMonth.setDisplayedValues(monthNames);
        // Set up in both modes, with index equal to month minus 1 over 0..11; completed still
        // reads this picker in day-only mode, though only month mode uses the value.
        setupPicker(mPickerMonth,11,days.getMonth() - 1);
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
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
        getDialog().setCanceledOnTouchOutside(true);
    }


    //如果小于两位，在月日前面补零
    static String padTwoDigits(String value) {
        // A one-character value gets a leading zero, so 7 becomes 07; 12 is returned unchanged.
        return (value.length() < 2) ? "0" + value : value;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Positions are zero-based, and value must lie in 0..maxValue.
     */
    private static void setupPicker(NumberPickerView picker, int maxValue, int value) {
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onValueChanged(NumberPickerView picker, int newVal) {
        // Ignores changes that arrive off the main thread, since the handler updates views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if(picker.equals(mPickerMonth)){  //月改变
            // The day list is rebuilt whenever the month changes while the month picker is shown.
            if(showMonth){
                int monthDays = DateUtils.getDaysOfMonth(days.getYear(),Integer.valueOf(monthNames[newVal]));
                dayValues = new String[monthDays];
                for (int i = 0; i < monthDays; i++) {
                    dayValues[i] = "" + (i + 1);
                }
                mPickerDay.refreshDisplayedValues(dayValues);
                // Example: dayIndex 30 (day 31) and a 28-day month fail 30 < 28, so the day resets
                // to index 0, day 1.
                if(dayIndex < monthDays){
                    mPickerDay.setValue(dayIndex);
                }else{
                    mPickerDay.setValue(0);
                }
            }
        }else{//日改变
                // Records the new position so a later month change can restore it.
                dayIndex = newVal;
        }
    }
}
