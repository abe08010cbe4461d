/*
 * Binds a list of alarms into RecyclerView rows. Each row shows the hour and minute of the alarm
 * time and a label for its date or repeat rule. Callers fill the public alarms list and set
 * deleteListener, and the adapter reads the list on every bind without changing it. A tap opens
 * AddAlarmActivity for the item. A long press shows a delete dialog, and confirming it passes the
 * item's sequence number to deleteListener, so the caller does the actual removal.
 */
package com.cmcc.andmusic.soundbox.module.remind.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.soundbox.module.remind.AddAlarmActivity;
import com.cmcc.andmusic.soundbox.module.remind.bean.AlarmInfo;
import com.cmcc.andmusic.soundbox.module.remind.date.RemindDateUtils;
import com.cmcc.andmusic.text.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class AlarmAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the caller, who edits it and then notifies the adapter; getItemCount and
     * onBindViewHolder both read it directly, so it must not be null.
     */
    public List<AlarmInfo> alarms = new ArrayList<>();
    /**
     * Used to inflate rows and cast to Activity when a row is tapped, so it must be an Activity
     * for taps to work.
     */
    Context context;
    public AlarmDeleteListener deleteListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.alarm_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlarmViewHolder alarmViewHolder = (AlarmViewHolder) holder;
        final AlarmInfo info = alarms.get(position);
        // The alarm time is split on a space into a date part and a time part; only index 1, the
        // time, is used below.
        String[] dateTime = info.getAlarmTime().split(" ");
        // Repeat type 1 gets a date label: today, tomorrow, a month-day form within the current
        // year, or a full year-month-day form otherwise; the switch below has no case 1, so this
        // label is kept.
        if (info.getRepeatType() == 1 && info.getAlarmDate() != null) {
            String[] dates = info.getAlarmDate().split(" ");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String nowDate = sdf.format(date);
            GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                    .getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            // Index 0 is the year part of the alarm date, compared as text with the current
            // calendar year to decide whether the year can be left out.
            String[] yearToMonth = info.getAlarmDate().split("-");
            if (dates[0].equals(nowDate)) {
                alarmViewHolder.dateView.setText("今天");
            } else if (yearToMonth[0].equals(String.valueOf(nowYear))) {
                // Tomorrow is only checked when the year matches, so a tomorrow that falls in the
                // next year gets the full-date form.
                if (DateUtils.getTomorrowDate().equals(dates[0])) {
                    alarmViewHolder.dateView.setText("明天");
                } else {
                    alarmViewHolder.dateView.setText(DateUtils.formatWithoutYear(dates[0]));
                }
            } else {
                alarmViewHolder.dateView.setText(DateUtils.formatDate(dates[0],
                        "yyyy年MM月dd日"));
            }
        }
        // Drops the last three characters, so a time part of 07:30:00 displays as 07:30.
        String time = dateTime[1].substring(0, dateTime[1].length() - 3);
        alarmViewHolder.timeView.setText(time);
        // Types 2 to 5 overwrite the date label; any other value leaves whatever text the view
        // already had.
        switch (info.getRepeatType()) {
            case 2:
                alarmViewHolder.dateView.setText("每天");
                break;
            case 3:
                alarmViewHolder.dateView.setText(RemindDateUtils.describeWeekPattern(info.getWeekCfg()));
                break;
            case 4:
                alarmViewHolder.dateView.setText("每月" + info.getMonthCfg() + "号");
                break;
            case 5:
                if (!StringUtil.isEmpty(info.getYearCfg())) {
                    alarmViewHolder.dateView.setText("每年" + DateUtils
                            .formatMonthDay(info.getYearCfg()));
                }
                break;
        }
        alarmViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with mode "2" and the bound item, which the click listener
                // captures at bind time.
                AddAlarmActivity.start((Activity) context, "2", info);
            }
        });
        alarmViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogHelper.showDeleteAlarmDialog(context, new ValueListener() {
                    @Override
                    public void onValueChanged(int value) {
                    }

                    @Override
                    public void onValueSelected(int value) {
                        // Only the confirm callback acts; deleteListener must be set before a long
                        // press, and it receives the item's seq rather than its adapter position.
                        deleteListener.onDelete(info.getSeq());
                    }
                });
                // The long press is consumed, so the tap that ends it does not open the edit screen.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    public AlarmAdapter(Context context) {
        this.context = context;
    }

    /**
     * Implemented by the owner to delete an alarm by the sequence number it is given.
     */
    public interface AlarmDeleteListener{
        void onDelete(int requestId);
    }

    /**
     * Looks up the time label, date label and clickable container once per inflated row, so binds
     * only set their text and listeners.
     */
    public static final class AlarmViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView dateView;
        private RelativeLayout itemLayout;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            this.timeView = itemView.findViewById(R.id.alarm_time);
            this.dateView = itemView.findViewById(R.id.alarm_date);
            this.itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
