/*
 * Shows a dialog anchored to the bottom of the screen, with year, month and day pickers for
 * choosing the date a repetition ends, and posts the chosen date as a SongListEvent. onCreateView
 * reads the starting date and mode from the arguments set by newInstance, fills the pickers and
 * registers this fragment as their change listener. onValueChanged keeps the selection between
 * today and the same month and day in the last offered year. It also rebuilds the day list on a
 * month change, using dayIndex to restore the last accepted day position.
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
import com.cmcc.andmusic.event.SongListEvent;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.cmcc.andmusic.soundbox.module.remind.bean.Days;
import com.cmcc.andmusic.soundbox.module.remind.date.RemindDateUtils;
import com.cmcc.andmusic.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 选择重复结束日期
 */

public class RepeatEndFragment extends BaseDialogFragment implements NumberPickerView.OnValueChangedListener {


    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.completed)
    TextView mCompleted;
    @Bind(R.id.picker_year)
    NumberPickerView mPickerYear;
    @Bind(R.id.picker_month)
    NumberPickerView mPickerMonth;
    @Bind(R.id.picker_day)
    NumberPickerView mPickerDay;



    /**
     * today is the lower bound that every check in onValueChanged compares against; days is the
     * starting date from the arguments.
     */
    private Days days,today;
    private String[] yearValues,monthNames,dayNames;
    /**
     * maxYear is the last selectable year: today's year plus one in alarm mode, plus three
     * otherwise. dayIndex is the zero-based day position restored after a month change.
     */
    private int dayIndex,maxYear;
    private boolean alarmType;
    String selectedYear,selectedMonth,selectedDay;


    /**
     * days must be non-null, because onCreateView calls its getters without a check.
     */
    public static RepeatEndFragment newInstance(Days days, boolean setAlarm) {
        RepeatEndFragment fragment = new RepeatEndFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("days",days);
        bundle.putBoolean("alarmType",setAlarm);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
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
        // Must run before the listeners are set, since the bound fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, contentView);

        if(getArguments() != null){
            days = getArguments().getParcelable("days");
            alarmType = getArguments().getBoolean("alarmType");
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the displayed texts and parses them with Integer.valueOf, so each entry
                // must be a plain number. The day is clamped to the month length: if
                // getDaysOfMonth returns 30 and the day shows 31, 30 is sent. The event carries
                // the list year, month, day and a label joining them with 年, 月 and 日.
                selectedYear = mPickerYear.getContentByCurrValue();
                selectedMonth = mPickerMonth.getContentByCurrValue();
                selectedDay = mPickerDay.getContentByCurrValue();
                List<String> date = new ArrayList<>();
                int monthDays = DateUtils.getDaysOfMonth(Integer.valueOf(selectedYear),Integer.valueOf(selectedMonth));
                if(monthDays < Integer.valueOf(selectedDay)){
                    selectedDay = String.valueOf(monthDays);
                }
                date.add(selectedYear);
                date.add(selectedMonth);
                date.add(selectedDay);

                new SongListEvent(date,selectedYear + "年" + selectedMonth + "月" + selectedDay + "日").post();
                dismiss();
            }
        });

        mPickerYear.setOnValueChangedListener(this);
        mPickerMonth.setOnValueChangedListener(this);
        mPickerDay.setOnValueChangedListener(this);

        //初始化始选择结束日期
        today = (Days) RemindDateUtils.buildDayList(DateUtils.getToday()).get(1);

        // Years are consecutive from today's year, so a year's index equals its offset from today:
        // if days is in the next year, the initial index is 1. days should lie within the offered
        // years, because the offset is used directly as the index.
        if(alarmType){  //闹钟只显示今年和明年
            maxYear = today.getYear() + 1;
            yearValues = new String[2];
            int currYear = today.getYear();
            for(int i = 0; i < 2;i++){
                yearValues[i] = ""+(currYear + i);
            }
            mPickerYear.setDisplayedValues(yearValues);
            int dayIndex = days.getYear() - currYear;
            setupPicker(mPickerYear,1, dayIndex);
        }else{//其他情况显示从今年起的四年
            maxYear = today.getYear() + 3;
            yearValues = new String[4];
            int currYear = today.getYear();
            for(int i = 0; i < 4;i++){
                yearValues[i] = ""+(currYear + i);
            }
            mPickerYear.setDisplayedValues(yearValues);
            int dayIndex = days.getYear() - currYear;
           setupPicker(mPickerYear,3,dayIndex);
        }

        // Index equals month minus 1 over 0..11. The day picker starts from the resource array,
        // capped at the length of the month in days.
        monthNames = getResources().getStringArray(R.array.month_display);
        mPickerMonth.setDisplayedValues(monthNames);
        setupPicker(mPickerMonth,11,days.getMonth() - 1);

        dayNames = getResources().getStringArray(R.array.day_display);
        mPickerDay.setDisplayedValues(dayNames);
        setupPicker(mPickerDay, DateUtils.getDaysOfMonth(days.getYear(),days.getMonth()) - 1,days.getDay() - 1);

        dayIndex = days.getDay() -1;
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Picker positions are zero-based, and value must lie in 0..maxValue.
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
        // Example with today at month 6, day 15 and month 8 selected: picking maxYear moves the
        // year back one entry (index 0 with two years, index 2 with four), which is maxYear - 1.
        // Picking today's year with month 3 moves forward to index 1, the next year.
        if(picker.equals(mPickerYear)){ //年改变
            if(Integer.valueOf(yearValues[newVal]) == maxYear){
                if(Integer.valueOf(mPickerMonth.getContentByCurrValue()) > today.getMonth() ||
                        (Integer.valueOf(mPickerMonth.getContentByCurrValue()) == today.getMonth() &&
                                Integer.valueOf(mPickerDay.getContentByCurrValue()) > today.getDay())) {
                    if(alarmType){
                        picker.scrollToValue(0);
                    }else{
                        picker.scrollToValue(2);
                    }
                }
            }else if(Integer.valueOf(yearValues[newVal]) == today.getYear()){
                if(Integer.valueOf(mPickerMonth.getContentByCurrValue()) < today.getMonth() ||
                        (Integer.valueOf(mPickerMonth.getContentByCurrValue()) == today.getMonth()
                                && Integer.valueOf(mPickerDay.getContentByCurrValue()) < today.getDay()) ) {
                    picker.scrollToValue(1);
                }
            }

        }else if(picker.equals(mPickerMonth)){  //月改变
            if(Integer.valueOf(mPickerYear.getContentByCurrValue()) == today.getYear()){
                if(Integer.valueOf(monthNames[newVal]) < today.getMonth()){
                    picker.scrollToValue(today.getMonth() - 1);
                    return;
                }else if(Integer.valueOf(monthNames[newVal]) == today.getMonth() ){
                    if(Integer.valueOf(mPickerDay.getContentByCurrValue()) < today.getDay()){
                        // Month 12 has no later month, so the day moves to today's day instead.
                        if(today.getMonth() == 12){
                            dayIndex = today.getDay() - 1;
                        }else{
                            picker.scrollToValue(today.getMonth());
                            return;
                        }
                    }
                }
            }else if(Integer.valueOf(mPickerYear.getContentByCurrValue()) == maxYear){
                if(Integer.valueOf(monthNames[newVal]) > today.getMonth()){
                    picker.scrollToValue(today.getMonth() - 1);
                    return;
                }else if(Integer.valueOf(monthNames[newVal]) == today.getMonth() ){
                    if(Integer.valueOf(mPickerDay.getContentByCurrValue()) > today.getDay()){
                        if(today.getMonth() == 1){
                            dayIndex = today.getDay() - 1;
                        }else{
                            picker.scrollToValue(today.getMonth() - 2);
                            return;
                        }
                    }
                }
            }
            // Rebuilds day entries 1..N for the selected year and month. Example: dayIndex 30 (day
            // 31) and a 30-day month fail 30 < 30, so the day resets to index 0, day 1.
            int monthDays = DateUtils.getDaysOfMonth(Integer.valueOf(mPickerYear.getContentByCurrValue())
                    ,Integer.valueOf(monthNames[newVal]));
            dayNames = new String[monthDays];
            for (int i = 0; i < monthDays; i++) {
                dayNames[i] = "" + (i + 1);
            }
            mPickerDay.refreshDisplayedValues(dayNames);
            if(dayIndex < monthDays){
                mPickerDay.setValue(dayIndex);
            }else{
                mPickerDay.setValue(0);
            }
        }else{//日改变
            // A day before today in today's month and year, or after today's day in maxYear's
            // matching month, scrolls back to today's day. Only an accepted day updates dayIndex.
            if(mPickerYear != null && mPickerMonth != null && mPickerYear.getContentByCurrValue() != null
                    && mPickerMonth.getContentByCurrValue() != null){
                if(Integer.valueOf(mPickerYear.getContentByCurrValue()) == today.getYear() &&
                        Integer.valueOf(mPickerMonth.getContentByCurrValue()) == today.getMonth() &&
                        Integer.valueOf(dayNames[newVal]) < today.getDay()){
                    picker.scrollToValue(today.getDay() - 1);
                }else if(Integer.valueOf(mPickerYear.getContentByCurrValue()) == maxYear &&
                        Integer.valueOf(mPickerMonth.getContentByCurrValue()) == today.getMonth() &&
                        Integer.valueOf(dayNames[newVal]) > today.getDay()){
                    picker.scrollToValue(today.getDay() - 1);
                }else{
                    dayIndex = newVal;
                }
            }

        }
    }
}
