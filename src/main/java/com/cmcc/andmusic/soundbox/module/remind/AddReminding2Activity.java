/*
 * Screen for creating or editing one timed reminder, with an hour and minute picker, a message
 * box, a repeat-type row and a date row. The launch extra "type" picks the mode: "1" starts from
 * the current time, and any other value fills the form from a passed RemindingInfo. Picker dialogs
 * report back through EventBus events, and their handlers update the shared fields repeatIndex,
 * alarmDate, weekCfg, monthCfg, yearCfg and selectedDays. The done button reads those fields to
 * send an add or an edit request, and on success it posts a PlayEvent and closes the screen.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.CustomToast;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.IndexEvent;
import com.cmcc.andmusic.event.NameEvent;
import com.cmcc.andmusic.event.PlayEvent;
import com.cmcc.andmusic.event.PlaylistEvent;
import com.cmcc.andmusic.event.SongListEvent;
import com.cmcc.andmusic.event.UserInfoEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.AlarmApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.remind.bean.Days;
import com.cmcc.andmusic.soundbox.module.remind.bean.RemindingInfo;
import com.cmcc.andmusic.soundbox.module.remind.date.RemindDateUtils;
import com.cmcc.andmusic.soundbox.module.remind.ui.DateSelectorFragment;
import com.cmcc.andmusic.soundbox.module.remind.ui.RepeatEndFragment;
import com.cmcc.andmusic.soundbox.module.remind.ui.RepeatMonthDayFragment;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.NumberPickerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the value listener for both number pickers and, through the base class's onClick, as the
 * click listener for the title texts, the two rows and the delete button.
 */
public class AddReminding2Activity extends BaseMusicActivity implements NumberPickerView.OnValueChangedListener {

    @Bind(R.id.delete_alarm)
    Button deleteAlarm;
    @Bind(R.id.et_text)
    EditText etText;
    @Bind(R.id.picker_hour)
    NumberPickerView pickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView pickerMinute;
    @Bind(R.id.selector_time)
    TextView selectorTime;
    @Bind(R.id.reminding_date)
    RelativeLayout remindingDate;
    @Bind(R.id.reminding_frequency)
    RelativeLayout remindingFrequency;
    @Bind(R.id.repeat_tv)
    TextView repeatTv;
    @Bind(R.id.reminding_date_tv)
    TextView remindingDateTv;

    /**
     * Seven characters of '0' and '1', one per weekday. The code treats all zeros as single and
     * all ones as every day, and the weekly default '1000000' is shown as every Monday.
     */
    private String weekCfg;
    /**
     * Day of month for monthly reminders, kept as text; it is replaced from the reminder in edit
     * mode and by the month-day picker.
     */
    private String monthCfg = "2";
    /**
     * Month and day joined by a dash for yearly reminders, e.g. '01-01' after choosing yearly.
     */
    private String yearCfg = "1";
    /**
     * Date part of the alarm as year-month-day text; when it is empty, the done button uses
     * today's date instead.
     */
    private String alarmDate;
    private String message;
    private String endDate;
    /**
     * Launch mode from the 'type' extra: '1' adds a new reminder, and any other value edits
     * remindingInfo.
     */
    private String mode;
    /**
     * Zero-based repeat type: 0 single, 1 daily, 2 weekly, 3 monthly, 4 yearly. The server's
     * repeatType is this value plus one.
     */
    private int repeatIndex;
    /**
     * Built from today only to supply defaultDays, element 1 of the list, when nothing has been
     * picked yet.
     */
    private List<Days> daysList;
    private Days defaultDays;
    private RemindingInfo remindingInfo;
    /**
     * Date handed to the month-day and end-date dialogs; whichever handler first needs it creates
     * it.
     */
    private Days selectedDays;
    /**
     * Two-digit hour and minute text, kept in step with the pickers and joined as 'HH:mm' for
     * display and as 'HH:mm:00' in the request.
     */
    private String hourText;
    private String minuteText;
    private String todayText;
    /**
     * Today's year, month (1 to 12) and day, read once in onCreate and reused when building
     * monthly and yearly dates.
     */
    private int year;
    private int month;
    private int day;

    TextView titleTv;
    TextView leftTv;
    TextView rightTv;
    /**
     * Replaced with a new instance on each row click; '2' is used for the repeat-type row and '3'
     * for the date row of weekly reminders.
     */
    private DateSelectorFragment dateSelector = DateSelectorFragment.newInstance("2");

    /**
     * Opens the screen with only a mode. With a mode other than '1' and no reminder, onCreate
     * fills nothing and the done button sends no request.
     */
    public static void launch(Activity activity, String mode) {
        Intent intent = new Intent(activity, AddReminding2Activity.class);
        intent.putExtra("type", mode);
        activity.startActivity(intent);
    }

    /**
     * Passes the reminder as a Serializable extra, which onCreate reads back to fill the form in
     * edit mode.
     */
    public static void launchWithInfo(Activity activity, String mode, RemindingInfo remindingInfo) {
        Intent intent = new Intent(activity, AddReminding2Activity.class);
        intent.putExtra("type", mode);
        intent.putExtra("remindingInfo", remindingInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the message box stays
        // in view.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_reminding2);
        // The guard prevents a second registration; the subscribers below receive the picker
        // dialogs' events on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mode = getIntent().getStringExtra("type");
        remindingInfo = (RemindingInfo) getIntent().getSerializableExtra("remindingInfo");
        // Must come after setContentView, because the binder looks the annotated views up in the
        // inflated layout; every use of those fields below depends on it.
        ButterKnife.bind(this);
        setToolBarVisible(false);
        initTitleBar();
        toolbarTitle.setVisibility(View.GONE);
        // The title-bar views are not annotated fields, so they are found by hand; both text
        // buttons route to onClick.
        leftTv = (TextView) findViewById(R.id.left_tv);
        titleTv = (TextView) this.findViewById(R.id.title_friend);
        rightTv = (TextView) this.findViewById(R.id.right_tv);
        rightTv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.text_completed);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setText(R.string.cancel);
        leftTv.setTextColor(getResources().getColor(R.color.alarm_blue));
        rightTv.setTextColor(getResources().getColor(R.color.alarm_blue));
        pickerHour.setOnValueChangedListener(this);
        pickerMinute.setOnValueChangedListener(this);
        remindingDate.setOnClickListener(this);
        remindingFrequency.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        deleteAlarm.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        // The current time seeds the pickers in add mode and gives the year, month and day used by
        // every later date built here.
        GregorianCalendar currentTime = (GregorianCalendar) GregorianCalendar.getInstance();
        int hour = currentTime.get(GregorianCalendar.HOUR_OF_DAY);
        year = currentTime.get(GregorianCalendar.YEAR);
        int min = currentTime.get(GregorianCalendar.MINUTE);
        day = currentTime.get(GregorianCalendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so adding one gives 1 to 12.
        month = currentTime.get(GregorianCalendar.MONTH) + 1;
        if (month == 13) {
            month = 12;
        }
        // Today's date as year, month and day with Chinese unit characters, shown on the date row
        // for single reminders.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        todayText = sdf.format(new Date(System.currentTimeMillis()));
        // Add mode: the pickers start at the current hour and minute (e.g. 9:05 shows '09:05'),
        // the delete button is hidden, and the repeat type is single for today.
        if ("1".equals(mode)) {//新增提醒
            setupPicker(pickerHour, 23, hour);
            setupPicker(pickerMinute, 59, min);
            hourText = padTwoDigits(String.valueOf(hour));
            minuteText = padTwoDigits(String.valueOf(min));
            selectorTime.setText(hourText + ":" + minuteText);
            deleteAlarm.setVisibility(View.GONE);
            repeatTv.setText("单次");
            remindingDateTv.setText(todayText);
            titleTv.setText("添加提醒");
        } else {
            titleTv.setText("设置提醒");
            // Edit mode with no reminder leaves the form empty apart from the title.
            if (remindingInfo != null) {
                selectedDays = new Days();
                // The first pass derives alarmDate and selectedDays from the repeat type; types 2
                // and 3 set neither.
                switch (remindingInfo.getRepeatType()) {
                    case 1: {
                        if (remindingInfo.getAlarmDate() != null){
                            // Keeps only the date part, before the first space, of the stored
                            // alarm date.
                            alarmDate = remindingInfo.getAlarmDate().split(" ")[0];
                        }
                    }
                        break;
                    case 4: {
                        // Monthly reminders are placed in the current month. For example, day 5 in
                        // month 3 gives year + '-3-05', because the month is not padded while the
                        // day is.
                        String monthDay = String.valueOf(remindingInfo.getMonthCfg());
                        monthDay = padTwoDigits(monthDay);
                        alarmDate = year + "-" + month + "-" + monthDay;
                        selectedDays.setYear(year);
                        selectedDays.setMonth(month);
                        selectedDays.setDay(Integer.valueOf(monthDay));
                    }
                        break;
                    case 5: {
                        // DateUtils.splitDate splits the yearly config into month at index 0 and
                        // day at index 1, and the current year is prefixed for alarmDate.
                        String yearDay = remindingInfo.getYearCfg();
                        alarmDate = year + "-" + yearDay;
                        selectedDays.setYear(year);
                        List<String> stringList = DateUtils.splitDate(yearDay);
                        selectedDays.setMonth(Integer.valueOf(stringList.get(0)));
                        selectedDays.setDay(Integer.valueOf(stringList.get(1)));
                    }
                        break;
                }
                String message = remindingInfo.getMsg();
                etText.setText(message);
                etText.setSelected(true);
                // The stored alarm time must hold a space followed by hour and minute separated by
                // colons. The hour and minute text is kept as is and also parsed for the pickers,
                // so a missing space or a non-numeric part throws here.
                String dateTime = remindingInfo.getAlarmTime().split(" ")[1];
                String[] hourMin = dateTime.split(":");
                hourText = hourMin[0];
                minuteText = hourMin[1];
                selectorTime.setText(hourText + ":" + minuteText);
                setupPicker(pickerHour, 23, Integer.valueOf(hourText));
                setupPicker(pickerMinute, 59, Integer.valueOf(minuteText));
                // Missing configs fall back to all-zero weekdays and to '1' for month and year, so
                // an edit request sends these defaults rather than empty values.
                weekCfg = remindingInfo.getWeekCfg();
                monthCfg = String.valueOf(remindingInfo.getMonthCfg());
                yearCfg = remindingInfo.getYearCfg();
                if (StringUtil.isEmpty(weekCfg)) {
                    weekCfg = "0000000";
                }
                if (StringUtil.isEmpty(monthCfg)) {
                    monthCfg = "1";
                }
                if (StringUtil.isEmpty(yearCfg)) {
                    yearCfg = "1";
                }
                // Converts the server's one-based repeat type to the zero-based index used by the
                // event handlers and onClick.
                repeatIndex = remindingInfo.getRepeatType() - 1;
                // The second pass sets the date row text for each type; daily hides the row
                // because it has no date.
                switch (remindingInfo.getRepeatType()) {
                    case 1: {
                        if (remindingInfo.getAlarmDate() != null) {
                            String alarmDate[] = remindingInfo.getAlarmDate().split(" ");
                            String dayInfo = DateUtils.formatDate(alarmDate[0], "yyyy年MM月dd日");
                            remindingDateTv.setText(dayInfo);
                        }
                    }
                    break;
                    case 2: {
                        remindingDate.setVisibility(View.GONE);
                    }
                    break;
                    case 3: {
                        String day = RemindDateUtils.describeWeekPattern(weekCfg);
                        remindingDateTv.setText(day);
                    }
                    break;
                    case 4: {
                        remindingDateTv.setText(remindingInfo.getMonthCfg() + "日");
                    }
                    break;
                    case 5: {
                        remindingDateTv.setText(DateUtils.formatMonthDay(remindingInfo.getYearCfg()));
                    }
                    break;
                }
                // RemindDateUtils supplies the repeat label from the one-based type.
                repeatTv.setText(RemindDateUtils.repeatTypeName(remindingInfo.getRepeatType()));
            }
        }
    }

    /**
     * Hours use 0..23 and minutes 0..59, with the picker opened on defaultValue.
     */
    private static void setupPicker(final NumberPickerView picker, int maxValue, int defaultValue) {
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setValue(defaultValue);
    }

    /**
     * The weekday choice arrives as text in a NameEvent. All ones switches the reminder to daily
     * and hides the date row, while all zeros only relabels the row as single and leaves
     * repeatIndex unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeekDaysPicked(NameEvent event) {
        weekCfg = event.text;
        if ("0000000".equals(weekCfg)) {//单次
            remindingDateTv.setText("单次");
        } else if ("1111111".equals(weekCfg)) {//每天
            repeatTv.setText("每天");
            remindingDate.setVisibility(View.GONE);
            repeatIndex = 1;
        } else {
            String describeWeekPattern = RemindDateUtils.describeWeekPattern(weekCfg);
            remindingDateTv.setText(describeWeekPattern);
        }
    }

    /**
     * Yearly choice: songs holds the month and then the day, which are joined with a dash into
     * yearCfg and placed in the current year for alarmDate. The title is the label shown on the
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYearDatePicked(PlaylistEvent event) {
        List<String> date = event.songs;
        yearCfg = date.get(0) + "-" + date.get(1);
        if (selectedDays == null) {
            selectedDays = new Days();
        }
        selectedDays.setYear(year);
        selectedDays.setMonth(Integer.valueOf(date.get(0)));
        selectedDays.setDay(Integer.valueOf(date.get(1)));
        alarmDate = year + "-" + yearCfg;
        remindingDateTv.setText(event.title);
    }

    /**
     * Full date from a SongListEvent: songs holds year, month and day, which become both endDate
     * and alarmDate as well as selectedDays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endDayEvent(SongListEvent event) {
        List<String> date = event.songs;
        endDate = date.get(0) + "-" + date.get(1) + "-" + date.get(2);
        if (selectedDays == null) {
            selectedDays = new Days();
        }
        selectedDays.setYear(Integer.valueOf(date.get(0)));
        selectedDays.setMonth(Integer.valueOf(date.get(1)));
        selectedDays.setDay(Integer.valueOf(date.get(2)));
        alarmDate = endDate;
        remindingDateTv.setText(event.title);
    }

    /**
     * Month-day choice: userId carries the day number and nickname carries the label. The day is
     * placed in the current month and year, and Integer.valueOf throws if the text is not a
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthDayPicked(UserInfoEvent event) {
        monthCfg = event.userId;
        if (selectedDays == null) {
            selectedDays = new Days();
        }
        selectedDays.setYear(year);
        selectedDays.setMonth(month);
        selectedDays.setDay(Integer.valueOf(monthCfg));
        alarmDate = year + "-" + month + "-" + monthCfg;
        remindingDateTv.setText(event.nickname);
    }


    /**
     * A repeat-type choice resets the date row to a default for the new type. The defaults are
     * today for single, Monday for weekly, the 1st for monthly and January 1 for yearly. The row
     * is made visible first, so only daily hides it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRepeatTypePicked(IndexEvent event) {
        repeatIndex = event.index;
        remindingDate.setVisibility(View.VISIBLE);
        if (selectedDays == null) {
            selectedDays = new Days();
        }
        switch (event.index) {
            case 0://单次
                repeatTv.setText("单次");
                remindingDateTv.setText(todayText);
                alarmDate = DateUtils.getToday();
                selectedDays.setDate(alarmDate);
                selectedDays.setYear(year);
                selectedDays.setMonth(month);
                selectedDays.setDay(day);
                break;
            case 1://每天
                repeatTv.setText("每天");
                remindingDate.setVisibility(View.GONE);
                break;
            case 2://每周
                repeatTv.setText("每周");
                remindingDateTv.setText("每周一");
                weekCfg = "1000000";
                break;
            case 3://每月
                repeatTv.setText("每月");
                remindingDateTv.setText("1号");
                monthCfg = "1";
                // The monthly default date uses January of the current year, not the current
                // month, while monthCfg holds '1'.
                alarmDate = year + "-01" + "-01";
                selectedDays.setDate(alarmDate);
                selectedDays.setYear(year);
                selectedDays.setMonth(1);
                selectedDays.setDay(1);
                break;
            case 4://每年
                repeatTv.setText("每年");
                remindingDateTv.setText("01月01号");
                yearCfg = "01-01";
                alarmDate = year + "-01" + "-01";
                selectedDays.setDate(alarmDate);
                selectedDays.setYear(year);
                selectedDays.setMonth(1);
                selectedDays.setDay(1);
                break;

        }
    }

    /**
     * Handles clicks on the two rows, the delete button and the title's cancel and done texts.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reminding_frequency:
                // Opens the repeat-type dialog; its choice comes back as an IndexEvent to
                // onRepeatTypePicked.
                dateSelector = DateSelectorFragment.newInstance("2");
                if (!dateSelector.isVisible()) {
                    dateSelector.show(getSupportFragmentManager(), "repeatFragment");
                }
                break;
            case R.id.reminding_date: {
                // If a date is already chosen, it is copied into selectedDays; otherwise a default
                // from today's day list is prepared for the dialog.
                if (alarmDate != null) {
                    selectedDays.setDate(alarmDate);
                } else {
                    daysList = RemindDateUtils.buildDays(DateUtils.getToday());
                    defaultDays = daysList.get(1);
                }
                // The repeat index picks the dialog: weekly opens the weekday selector, yearly
                // opens the month-day dialog with true, monthly opens the same dialog with false,
                // and single opens the end-date dialog. Daily opens nothing.
                Days seleDays = selectedDays == null ? defaultDays : selectedDays;
                if (repeatIndex == 2) {
                    dateSelector = DateSelectorFragment.newInstance("3");
                    if (!dateSelector.isVisible()) {
                        dateSelector.show(getSupportFragmentManager(), "repeatFragment");
                    }
                } else if (repeatIndex == 4) {
                    daysList = RemindDateUtils.buildDays(DateUtils.getToday());
                    defaultDays = daysList.get(1);
                    RepeatMonthDayFragment.newInstance(seleDays, true).show(getSupportFragmentManager(), "repeatFragment");
                } else if (repeatIndex == 0) {
                    daysList = RemindDateUtils.buildDays(DateUtils.getToday());
                    defaultDays = daysList.get(1);
                    RepeatEndFragment.newInstance(seleDays, false).show(getSupportFragmentManager(), "repeatFragment");
                } else if (repeatIndex == 3) {
                    daysList = RemindDateUtils.buildDays(DateUtils.getToday());
                    defaultDays = daysList.get(1);
                    RepeatMonthDayFragment.newInstance(seleDays, false).show(getSupportFragmentManager(), "repeatFragment");
                }
            }
            break;
            case R.id.delete_alarm://删除
            {
                // Deleting needs an existing reminder; in add mode the button is hidden and
                // nothing is sent. A result of 1 posts a PlayEvent and closes the screen; any
                // other result shows the server's message.
                if (remindingInfo != null) {
                    AlarmApi.deleteAlarmMemo(AddReminding2Activity.this, remindingInfo.getSeq() + "", new MyCallback<BaseAckMsg<Object>>() {
                        @Override
                        public void onResult(int result, BaseAckMsg<Object> model, int total) {
                            BaseAckMsg resultInf = (BaseAckMsg) model;
                            if (result == 1) {
                                PlayEvent playEvent = new PlayEvent();
                                playEvent.post();
                                finish();
                            } else {
                                CustomToast.makeText(AddReminding2Activity.this, resultInf.getMsg()).show();
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
                }
            }
            break;
            case R.id.left_tv:
                finish();
                break;
            case R.id.right_tv://完成
            {
                // Done: an empty message shows a toast and sends nothing.
                String text = etText.getText().toString();
                if (!StringUtil.isEmpty(text)) {
                    message = text;
                    String alarmTime;
                    // Builds 'date HH:mm:00', so hour 7 and minute 5 give alarmDate + ' 07:05:00';
                    // with no date, today is used. The same string is sent as both the alarm time
                    // and the alarm date.
                    if (!StringUtil.isEmpty(alarmDate)) {
                        alarmTime = alarmDate + " " + hourText + ":" + minuteText + ":00";
                    } else {
                        alarmTime = DateUtils.getToday() + " " + hourText + ":" + minuteText + ":00";
                    }
                    if ("1".equals(mode)) {
                        // The add request sends repeatIndex + 1 as the type, and a weekCfg that
                        // was never set is sent as all zeros.
                        int repeateType = repeatIndex + 1;
                        if (weekCfg == null) {
                            weekCfg = "0000000";
                        }
                        AlarmApi.addAlarmMemo(AddReminding2Activity.this, repeateType + "", alarmTime, alarmTime, weekCfg, monthCfg, message, yearCfg, new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int result, BaseAckMsg<Object> model, int total) {
                                BaseAckMsg resultInf = (BaseAckMsg) model;
                                if (result == 1) {
                                    PlayEvent playEvent = new PlayEvent();
                                    playEvent.post();
                                    finish();
                                } else {
                                    CustomToast.makeText(AddReminding2Activity.this, resultInf.getMsg()).show();
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int id) {
                                CustomToast.makeText(AddReminding2Activity.this, e.getMessage()).show();
                            }
                        });
                    } else {
                        // The edit request posts the session params plus the reminder's seq to the
                        // edit endpoint; without remindingInfo nothing is sent.
                        int repeateType = repeatIndex + 1;
                        if (remindingInfo != null) {
                            HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
                            params.put("repeatType", String.valueOf(repeateType));
                            params.put("alarmTime", alarmTime);
                            params.put("alarmDate", alarmTime);
                            params.put("weekCfg", weekCfg);
                            params.put("monthCfg", monthCfg);
                            params.put("yearCfg", yearCfg);
                            params.put("msg", message);
                            params.put("seq", remindingInfo.getSeq() + "");
                            OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmMemo/editAlarmMemo"))
                                    .tag(AddReminding2Activity.this).params(params).build().execute(new MyCallback<BaseAckMsg<Object>>() {
                                @Override
                                public void onResult(int result, BaseAckMsg<Object> model, int total) {
                                    BaseAckMsg resultInf = (BaseAckMsg) model;
                                    if (result == 1) {
                                        PlayEvent playEvent = new PlayEvent();
                                        playEvent.post();
                                        finish();
                                    } else {
                                        ToastUtils.show(resultInf.getMsg());
                                    }
                                }

                                @Override
                                public void onErrors(Call call, Exception e, int id) {
                                    CustomToast.makeText(AddReminding2Activity.this, e.getMessage()).show();
                                }
                            });
                        }
                    }
                } else {
                    CustomToast.makeText(AddReminding2Activity.this, "提醒内容不能为空！").show();
                }
            }
            break;
        }
    }

    /**
     * Updates only when called on the main thread. Any picker other than the minute picker is
     * treated as the hour picker, and the value is padded before the two texts are joined.
     */
    @Override
    public final void onValueChanged(NumberPickerView picker, int newVal) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (picker.equals(pickerMinute)) {
                minuteText = padTwoDigits(String.valueOf(newVal));
            } else {
                hourText = padTwoDigits(String.valueOf(newVal));
            }
            selectorTime.setText(hourText + ":" + minuteText);
        }
    }

    /**
     * Left-pads a single character with '0', e.g. '7' gives '07'; longer text is returned
     * unchanged.
     */
    private static String padTwoDigits(String digit) {
        return digit.length() < 2 ? "0" + digit : digit;
    }

    /**
     * Unregisters from EventBus so no picker event reaches the destroyed screen, then clears the
     * bound views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }
}
