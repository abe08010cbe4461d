/*
 * Binds reminders into RecyclerView rows, each showing the hour and minute of the reminder time, a
 * date or repeat label, and the reminder message. The owner fills the public reminders list and
 * sets deleteListener before rows are shown, and every bind reads straight from that list. A tap
 * opens AddReminding2Activity with the item. A long press opens a delete dialog whose confirm step
 * passes the item's sequence number to deleteListener, and removing it from the list is up to the
 * owner.
 */
package com.cmcc.andmusic.soundbox.module.remind.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.input.ValueListener;
import com.cmcc.andmusic.soundbox.module.remind.AddReminding2Activity;
import com.cmcc.andmusic.soundbox.module.remind.bean.RemindingInfo;
import com.cmcc.andmusic.soundbox.module.remind.date.RemindDateUtils;
import com.cmcc.andmusic.text.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class RemindingAdapter extends RecyclerView.Adapter {
    /**
     * Read directly by getItemCount and onBindViewHolder; the owner must notify the adapter after
     * changing it.
     */
    public List<RemindingInfo> reminders = new ArrayList<>();
    /**
     * Inflates rows and is cast to Activity when a row is tapped.
     */
    Context context;
    public RemindingDeleteListener deleteListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemindingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.reminding_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RemindingViewHolder remindingViewHolder = (RemindingViewHolder) holder;
        final RemindingInfo info = reminders.get(position);
        String[] remindingInfo = info.getAlarmTime().split(" ");
        // The alarm time is a date and a time separated by a space; index 1 is the time.
        String[] dateTime = info.getAlarmTime().split(" ");
        // Removes the trailing three characters, so 21:05:00 shows as 21:05.
        String time = dateTime[1].substring(0, dateTime[1].length() - 3);
        remindingViewHolder.timeView.setText(time);
        // For one-off reminders (type 1) the label reads today, tomorrow, month-day in the current
        // year, or a full date in another year; no switch case below replaces it.
        if (info.getRepeatType() == 1 && info.getAlarmDate() != null) {
            String[] dates = info.getAlarmDate().split(" ");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String nowDate = sdf.format(date);
            GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                    .getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            // The first piece of the dash-split date is the year, compared as a string with the
            // current year.
            String[] yearToMonth = info.getAlarmDate().split("-");
            if (dates[0].equals(nowDate)) {
                remindingViewHolder.repeatView.setText("今天");
            } else if (yearToMonth[0].equals(String.valueOf(nowYear))) {
                if (DateUtils.getTomorrowDate().equals(dates[0])) {
                    remindingViewHolder.repeatView.setText("明天");
                } else {
                    remindingViewHolder.repeatView.setText(DateUtils.formatWithoutYear(dates[0]));
                }
            } else {
                remindingViewHolder.repeatView.setText(DateUtils.formatDate(dates[0],
                        "yyyy年MM月dd日"));
            }
        }
        // Visibility is set on every bind, and nothing else in this adapter hides the label.
        remindingViewHolder.repeatView.setVisibility(View.VISIBLE);
        // Types 2 to 5 replace the label with a repeat description; other values keep the text set
        // above or left on the view.
        switch (info.getRepeatType()) {
            case 2:
                remindingViewHolder.repeatView.setText("每天");
                break;
            case 3:
                remindingViewHolder.repeatView.setText
                        (RemindDateUtils.describeWeekPattern(info.getWeekCfg()));
                break;
            case 4:
                remindingViewHolder.repeatView.setText("每月" + info.getMonthCfg() + "号");
                break;
            // Yearly reminders show only the formatted month and day, with no prefix, and only
            // when yearCfg is not empty.
            case 5:
                if (!StringUtil.isEmpty(info.getYearCfg())){
                    remindingViewHolder.repeatView.setText(DateUtils
                            .formatMonthDay(info.getYearCfg()));
                }
                break;
        }
        // The message is set on every bind, whatever the repeat type.
        remindingViewHolder.msgView.setText(info.getMsg());
        remindingViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the edit screen with mode "2" and the item captured when the row was
                // bound.
                AddReminding2Activity.launchWithInfo((Activity) context,
                        "2", info);
            }
        });
        remindingViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogHelper.showDeleteAlarmDialog(context, new ValueListener() {
                    @Override
                    public void onValueChanged(int value) {
                    }

                    @Override
                    public void onValueSelected(int value) {
                        // Runs only when the dialog's selection is confirmed; deleteListener must
                        // already be set, and it gets the item's seq, not its position.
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
        return reminders.size();
    }

    public RemindingAdapter(Context context) {
        this.context = context;
    }

    /**
     * The owner deletes the reminder matching the sequence number it is given.
     */
    public interface RemindingDeleteListener{
        void onDelete(int requestId);
    }

    /**
     * Holds the row's container, message, time and repeat views, each found once when the row is
     * inflated.
     */
    public static final class RemindingViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemLayout;
        private TextView timeView;
        private TextView msgView;
        private TextView repeatView;

        public RemindingViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.item_layout);
            this.msgView = itemView.findViewById(R.id.item_text);
            this.timeView = itemView.findViewById(R.id.item_time);
            this.repeatView = itemView.findViewById(R.id.item_repeat);
        }
    }
}
