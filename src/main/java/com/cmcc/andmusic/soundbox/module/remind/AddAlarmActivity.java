/*
 * Screen for creating or editing an alarm. Two number pickers set the hour and minute, a frequency
 * row and a date row choose how the alarm repeats, and the completion text sends the result to the
 * server. onCreate fills the state from the current time when the intent type is "1", or otherwise
 * from the AlarmInfo passed in the intent. EventBus handlers take the choices made in the dialog
 * fragments and update shared fields: repeatType, weekCfg, monthCfg, yearCfg, alarmDate and days.
 * onClick later reads those fields to open the next picker or to build the request. A successful
 * add, edit or delete posts a PrevEvent and closes the screen.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.IndexEvent;
import com.cmcc.andmusic.event.NameEvent;
import com.cmcc.andmusic.event.PlaylistEvent;
import com.cmcc.andmusic.event.PrevEvent;
import com.cmcc.andmusic.event.SongListEvent;
import com.cmcc.andmusic.event.UserInfoEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.CustomToast;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.soundbox.module.http.AlarmApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.remind.bean.AlarmInfo;
import com.cmcc.andmusic.soundbox.module.remind.bean.Days;
import com.cmcc.andmusic.soundbox.module.remind.ui.DateSelectorFragment;
import com.cmcc.andmusic.soundbox.module.remind.ui.RepeatEndFragment;
import com.cmcc.andmusic.soundbox.module.remind.ui.RepeatMonthDayFragment;
import com.cmcc.andmusic.soundbox.module.remind.date.RemindDateUtils;
import com.cmcc.andmusic.widget.NumberPickerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * Acts as the value listener for both pickers and as the click listener for the rows, title texts
 * and delete button. All of their callbacks are handled by the methods of this class.
 */
public class AddAlarmActivity extends BaseMusicActivity implements NumberPickerView.OnValueChangedListener{
    /**
     * hour and minute are kept as two-digit strings. They are shown in selectorTime and joined
     * into alarmTime on save.
     */
    private  String hour;
    private String  minute;
    /**
     * Only the exact value "1" selects the add path; every other value, including null, takes the
     * update path.
     */
    private String alarmType; //添加闹钟还是更新闹钟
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
    @Bind(R.id.delete_alarm)
    Button deleteAlarm;

    /**
     * Replaced with a new instance on each click. The argument "2" is used for the frequency
     * dialog and "3" for the weekly date dialog.
     */
    private DateSelectorFragment dateSelector = DateSelectorFragment.newInstance("2");
    private String weekCfg;
    /**
     * Add-mode defaults. In edit mode, onCreate overwrites them from AlarmInfo and falls back to
     * "1" when they are empty.
     */
    private String monthCfg ="2";
    private String yearCfg="1";
    /**
     * Zero-based frequency index: 0 single, 1 daily, 2 weekly, 3 monthly, 4 yearly. The server
     * value is this index plus one, and onCreate subtracts one when loading.
     */
    private int repeatType;
    private AlarmInfo alarmInfo;
    private String endDate;  //结束周期日期
    /**
     * Date handed to the date-picking fragments. It is created lazily by the event handlers or by
     * onCreate in edit mode, so it can still be null when the date row is clicked.
     */
    private Days days;
    /**
     * Fallback date used when days is null. It is taken from a list built for today.
     */
    private  Days defaultDays;
    /**
     * Date part of alarmTime. When it is null or empty, today's date is used on save.
     */
    private String alarmDate;

    TextView rightTv;
    TextView leftTv;
    TextView titleTv;
    //当前日期
    private String currentDate;
    private  int currentDay;
    private int currentYear;
    private int currentMonth;
    private List<Days> dayList;

    /**
     * Opens the screen with no AlarmInfo extra; used with type "1" for adding.
     */
    public static void start(Activity activity,String type){
        Intent intent = new Intent(activity, AddAlarmActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
    /**
     * Opens the screen with the AlarmInfo passed as a Serializable extra, which onCreate reads
     * back for editing.
     */
    public static void start(Activity activity, String type, AlarmInfo alarmInfo){
        Intent intent = new Intent(activity, AddAlarmActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarmInfo",alarmInfo);
        activity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        alarmType = getIntent().getStringExtra("type");
        // This is null when the screen was opened through the one-argument start.
        alarmInfo = (AlarmInfo)getIntent().getSerializableExtra("alarmInfo");
        // Must run before any bound field is used below. Otherwise pickerHour and the other bound
        // views would still be null.
        ButterKnife.bind(this);

        //设置标题栏
        setToolBarVisible(false);
        initTitleBar();
        // backButton comes from the base class. leftTv replaces it as the cancel action.
        backButton.setVisibility(View.GONE);
        titleTv = (TextView)findViewById(R.id.title_friend);
        rightTv = (TextView)findViewById(R.id.right_tv);
        leftTv = (TextView)findViewById(R.id.left_tv);
        rightTv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.text_completed);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setText(R.string.cancel);
        leftTv.setTextColor(getResources().getColor(R.color.alarm_blue));
        rightTv.setTextColor(getResources().getColor(R.color.alarm_blue));

        //数据处理
        pickerHour.setOnValueChangedListener(this);
        pickerMinute.setOnValueChangedListener(this);
        remindingDate.setOnClickListener(this);
        remindingFrequency.setOnClickListener(this);
        rightTv.setOnClickListener(this);  //完成
        deleteAlarm.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        currentYear = calendar.get(Calendar.YEAR);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int m = calendar.get(Calendar.MINUTE);
        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1.
        currentMonth = (calendar.get(Calendar.MONTH)+1);
        if(currentMonth==13)
            currentMonth=12;
        // Used for the date row text in single mode and when frequency is reset to single.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        currentDate = formatter.format(curDate);

        // Add mode: the pickers start at the current hour and minute, the delete button is hidden,
        // and the alarm starts as a single alarm for today.
        if("1".equals(alarmType)){
            setupPicker(pickerHour,23,h);
            setupPicker(pickerMinute,59,m);
            // For example, h = 7 gives "07", so the label reads "07:05" when m = 5.
            hour = padTwoDigits(String.valueOf(h));
            minute = padTwoDigits(String.valueOf(m));
            selectorTime.setText(hour+":"+minute);
            deleteAlarm.setVisibility(View.GONE);
            repeatTv.setText("单次");
            remindingDateTv.setText(currentDate);
            titleTv.setText("添加闹钟");
        }else {
            titleTv.setText("设置闹钟");
            if(alarmInfo!=null){
                String alarmTime = alarmInfo.getAlarmTime();
                // alarmTime is split on a space into a date part and a time part. Only str[1], the
                // time, is used below.
                String[] str  = alarmTime.split(" ");
                days = new Days();
                // This first switch seeds alarmDate and days for the repeat kinds whose date row
                // opens a picker. Daily (2) and weekly (3) leave alarmDate unset.
                switch (alarmInfo.getRepeatType()){
                        case 5:
                            // This local shadows the field of the same name. The field itself is
                            // assigned further down from alarmInfo.
                            String yearCfg = alarmInfo.getYearCfg();
                            alarmDate = currentYear+"-"+yearCfg;
                            days.setYear(currentYear);
                            // Element 0 of the split list is used as the month and element 1 as
                            // the day.
                            List<String> yearCfg2 = DateUtils.splitDate(yearCfg);
                            days.setMonth(Integer.valueOf(yearCfg2.get(0)));
                            days.setDay(Integer.valueOf(yearCfg2.get(1)));
                            break;
                        case 4:
                            // For example, monthCfg "5" becomes "05"; with currentMonth 3
                            // alarmDate becomes currentYear + "-3-05", since the month is not
                            // padded.
                            String monthDay = padTwoDigits(alarmInfo.getMonthCfg());
                            alarmDate = currentYear+"-"+currentMonth+"-"+monthDay;
                            days.setYear(currentYear);
                            days.setMonth(currentMonth);
                            days.setDay(Integer.valueOf(monthDay));
                            break;
                        case 1:
                            if(alarmInfo.getAlarmDate()!=null){
                                String[] alarmDateId = alarmInfo.getAlarmDate().split(" ");
                                // Keeps only the text before the first space, which is the date
                                // portion.
                                alarmDate = alarmDateId[0];
                            }
                            break;
                }
                // Only the first two fields are used, so any seconds in the stored time are
                // dropped.
                String[] times = str[1].split(":");
                hour = times[0];
                minute = times[1];
                selectorTime.setText(hour+":"+minute);
                setupPicker(pickerHour,23,Integer.valueOf(hour));
                setupPicker(pickerMinute,59,Integer.valueOf(minute));
                weekCfg = alarmInfo.getWeekCfg();
                monthCfg = alarmInfo.getMonthCfg();
                yearCfg= alarmInfo.getYearCfg();

                // Empty stored configs fall back to defaults so that the save request always
                // carries a value for each of them.
                if(StringUtil.isEmpty(weekCfg)){
                    weekCfg = "0000000";
                }
                if(StringUtil.isEmpty(monthCfg)){
                    monthCfg="1";
                }
                if(StringUtil.isEmpty(yearCfg)){
                    yearCfg="1";
                }
                // Converts the stored 1-based type to the zero-based index used by onClick and
                // onRepeatTypePicked.
                repeatType = alarmInfo.getRepeatType()-1;
                // This second switch only sets the date row text. The daily type (2) has no date,
                // so the row is hidden instead.
                switch (alarmInfo.getRepeatType()){
                    case 1:
                        // A single alarm may have no stored date. The same null check as in the
                        // first switch is used here.
                        if(alarmInfo.getAlarmDate()!=null){
                            String[] aD = alarmInfo.getAlarmDate().split(" ");
                            String currentDate = DateUtils.formatDate(aD[0],"yyyy年MM月dd日");
                            remindingDateTv.setText(currentDate);
                        }
                        break;
                    case 3:
                        remindingDateTv.setText(RemindDateUtils.describeWeekPattern(weekCfg));
                        break;
                    case 4:
                        remindingDateTv.setText(alarmInfo.getMonthCfg()+"日");
                        break;
                    case 5:
                        remindingDateTv.setText(DateUtils.formatMonthDay(alarmInfo.getYearCfg()));

                        break;
                    case 2:
                        remindingDate.setVisibility(View.GONE);
                        break;
                }
                // The frequency row shows the name for the stored 1-based type.
                repeatTv.setText(RemindDateUtils.repeatTypeName(alarmInfo.getRepeatType()));
            }
        }
    }

    /**
     * Pickers always start at 0. The caller passes the upper bound: 23 for hours and 59 for
     * minutes.
     */
    private static void setupPicker(NumberPickerView picker,int maxValue,int value) {
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
    }

    /**
     * Prepends a single zero to strings shorter than two characters. For example, "5" becomes "05"
     * and "30" stays "30"; longer strings are returned unchanged.
     */
    private static String padTwoDigits(String s) {
        final String source = s;
        if (source.length() < 2) {
            return "0".concat(String.valueOf(source));
        }
        return source;
    }


    /**
     * 周
     * @param nameEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeekDaysPicked(NameEvent nameEvent){
        // weekCfg is a seven-character pattern of 0s and 1s.
        weekCfg = nameEvent.text;
        // An all-zero pattern only changes the date text. repeatType stays as it was.
        if("0000000".equals(weekCfg)){
            remindingDateTv.setText("单次");
        }else if("1111111".equals(weekCfg)){
            repeatTv.setText("每天");
            remindingDate.setVisibility(View.GONE);
            repeatType =1;
        }else {
            remindingDateTv.setText(RemindDateUtils.describeWeekPattern(weekCfg));
        }
    }

    /**
     * 年周期
     * @param playlistEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYearDatePicked(PlaylistEvent playlistEvent){
        // songs carries the month in element 0 and the day in element 1, so yearCfg becomes, for
        // example, "03-15".
        List<String> songs = playlistEvent.songs;
        yearCfg = songs.get(0)+"-"+songs.get(1);
        if(days==null){
            days = new Days();
        }
        days.setYear(currentYear);
        days.setMonth(Integer.valueOf(songs.get(0)));
        days.setDay(Integer.valueOf(songs.get(1)));
        // alarmDate falls in the current year, for example currentYear + "-03-15".
        alarmDate = currentYear+"-"+yearCfg;
        remindingDateTv.setText(playlistEvent.title);
    }

    /**
     * 结束周期
     * @param playlistEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endDayEvent(SongListEvent playlistEvent){
        // Elements 0, 1 and 2 are the year, month and day. The same string becomes both endDate
        // and alarmDate.
        List<String> songs = playlistEvent.songs;
        endDate = songs.get(0)+"-"+songs.get(1)+"-"+songs.get(2);
        if(days==null){
            days = new Days();
        }
        days.setYear(Integer.valueOf(songs.get(0)));
        days.setMonth(Integer.valueOf(songs.get(1)));
        days.setDay(Integer.valueOf(songs.get(2)));
        alarmDate = endDate;
        remindingDateTv.setText(playlistEvent.title);
    }

    /**
     * 月周期
     * @param playlistEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthDayPicked(UserInfoEvent playlistEvent){
           // userId carries the chosen day of the month. It must be numeric, or the
           // Integer.valueOf call below throws.
           monthCfg = playlistEvent.userId;
        if(days==null){
            days = new Days();
        }
        days.setYear(currentYear);
        days.setMonth(currentMonth);
        days.setDay(Integer.valueOf(monthCfg));
        // The month here is not padded, so day 5 in March gives currentYear + "-3-5".
        alarmDate = currentYear+"-"+currentMonth+"-"+monthCfg;
         remindingDateTv.setText(playlistEvent.nickname);
    }

    /**
     * 频率
     * @param indexEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRepeatTypePicked(IndexEvent indexEvent){
        // The index is stored unchanged. Save sends it as index + 1.
        repeatType = indexEvent.index;
        // The row is shown first so that only the daily case hides it again.
        remindingDate.setVisibility(View.VISIBLE);
        if(days==null){
            days = new Days();
        }
        // Each case resets the configuration for the new frequency to a default that matches the
        // text it shows.
        switch (indexEvent.index){
            case 0:  //单次
                repeatTv.setText("单次");
                remindingDateTv.setText(currentDate);
                // Single alarms default to today, both as alarmDate and as the fields of days.
                alarmDate = DateUtils.getToday();
                days.setDate(alarmDate);
                days.setYear(currentYear);
                days.setMonth(currentMonth);
                days.setDay(currentDay);
                break;
            case 1:
                repeatTv.setText("每天");
                remindingDate.setVisibility(View.GONE);
                break;
            case 2:
                repeatTv.setText("每周");
                remindingDateTv.setText("每周一");
                // The pattern "1000000" pairs with the text "每周一" set above.
                weekCfg = "1000000";
                break;
            case 3:
                repeatTv.setText("每月");
                remindingDateTv.setText("1号");
                monthCfg="1";
                // Monthly and yearly both default to the first of January of the current year.
                // monthCfg "1" and yearCfg "01-01" match that date.
                alarmDate = currentYear+"-01-01";
                days.setDate(alarmDate);
                days.setYear(currentYear);
                days.setMonth(1);
                days.setDay(1);
                break;
            case 4:
                repeatTv.setText("每年");
                remindingDateTv.setText("01月01号");
                yearCfg="01-01";
                alarmDate = currentYear+"-01-01";
                days.setDate(alarmDate);
                days.setYear(currentYear);
                days.setMonth(1);
                days.setDay(1);
                break;
        }
    }


    //调用dialog
    @Override
    public void onClick(View v) {
        // The base class gets the click first, then this switch handles the views of this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reminding_frequency:  //频率
                dateSelector = DateSelectorFragment.newInstance("2");
                if(!dateSelector.isVisible()){
                    dateSelector.show(getSupportFragmentManager(),"repeatFragment");

                }
                break;
            case R.id.reminding_date: //提醒日期

                // days is refreshed from alarmDate before it is handed to a picker. Without a
                // date, a list is built from today and its element 1 serves as the fallback.
                if(alarmDate!=null){
                    days.setDate(alarmDate);
                }else {
                    String dateStr = DateUtils.getToday();
                    dayList = RemindDateUtils.buildDays(dateStr);
                    defaultDays = dayList.get(1);
                }
                Days mdays = (days==null)?defaultDays:days;
                // The picker depends on repeatType: 2 weekly, 4 yearly and 3 monthly share
                // RepeatMonthDayFragment with a true or false flag, and 0 uses RepeatEndFragment.
                // Index 1, daily, opens nothing, because its row is hidden.
                if(repeatType==2){   //每周
                    dateSelector = DateSelectorFragment.newInstance("3");
                    if(!dateSelector.isVisible()){
                        dateSelector.show(getSupportFragmentManager(),"repeatFragment");
                    }
                } else if(repeatType==4){ //每年
                    RepeatMonthDayFragment.newInstance(mdays,true).show(getSupportFragmentManager(),"repeatFragment");
                }else if (repeatType==0){  //单次时间
                    RepeatEndFragment.newInstance(mdays,true).show(getSupportFragmentManager(),"repeatFragment");

                } else if(repeatType==3){
                    RepeatMonthDayFragment.newInstance(mdays,false).show(getSupportFragmentManager(),"repeatFragment");
                }
                break;
            case R.id.delete_alarm:   //删除闹钟
                // Only edit mode has an AlarmInfo; in add mode the button is also hidden.
                if(alarmInfo!=null){
                    AlarmApi.deleteAlarmClock(AddAlarmActivity.this, alarmInfo.getSeq()+"", new MyCallback<BaseAckMsg<Object>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<Object> result, int id) {
                            BaseAckMsg baseAckMsg = (BaseAckMsg)result;
                            // Code 1 counts as success. PrevEvent is posted before finish so that
                            // listeners get the change.
                            if (code == 1){
                                new PrevEvent().post();
                                finish();
                            }else {
                                ToastUtils.show(baseAckMsg.getMsg());
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
                }

                break;
            case R.id.left_tv:
                finish();
                break;
            case R.id.right_tv:   //完成
                String alarmTime="";
                // For example, hour "07" and minute "05" give alarmDate + " 07:05:00".
                if(!StringUtil.isEmpty(alarmDate)){ //解决日期为空问题
                      alarmTime = alarmDate+" "+hour+":"+minute+":00";
                }else {
                     alarmTime = DateUtils.getToday()+" "+hour+":"+minute+":00";
                }
                if("1".equals(alarmType)){// 1 添加闹钟
                    // For example, monthly index 3 is sent as repeatType "4".
                    int repeatTypes = repeatType+1;
                    // weekCfg stays null unless a weekly pattern was picked or loaded, so
                    // "0000000" is sent in its place.
                    if(weekCfg==null){
                        weekCfg ="0000000";
                    }
                    // The session parameters form the base map. The same alarmTime string is sent
                    // both as alarmTime and as alarmDate.
                    HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                    params.put("repeatType", String.valueOf(repeatTypes));
                    params.put("alarmTime", alarmTime);
                    params.put("alarmDate", alarmTime);
                    params.put("weekCfg", weekCfg);
                    params.put("monthCfg", monthCfg);
                    params.put("yearCfg", yearCfg);
                    // The request is tagged with this activity. The result toast uses CustomToast,
                    // whereas delete uses ToastUtils.
                    OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmClock/addAlarmClock")).tag(this)
                            .params(params).build().execute(new MyCallback<BaseAckMsg<Object>>() {
                        @Override
                        public void onResult(int code, BaseAckMsg<Object> result, int id) {
                            BaseAckMsg baseAckMsg = (BaseAckMsg) result;
                            if (code == 1){
                                new PrevEvent().post();
                                finish();
                            }else {
                                CustomToast.makeText(AddAlarmActivity.this, baseAckMsg.getMsg()).show();
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int id) {
                                CustomToast.makeText(AddAlarmActivity.this, e.getMessage()).show();
                        }
                    });
                }else { // 更新闹钟
                    int repeatTypes = repeatType+1;
                    // Without an AlarmInfo no request is sent and the screen stays open.
                    if(alarmInfo!=null){
                                HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                                // seq identifies which stored alarm is edited.
                                params.put("seq", alarmInfo.getSeq()+"");
                                params.put("repeatType", String.valueOf(repeatTypes));
                                params.put("alarmTime", alarmTime);
                                params.put("alarmDate", alarmTime);
                                params.put("weekCfg", weekCfg);
                                params.put("monthCfg", monthCfg);
                                params.put("yearCfg", yearCfg);
                                OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/alarmClock/editAlarmClock")).tag(this)
                                        .params(params).build().execute(new MyCallback<BaseAckMsg<Object>>() {
                                    @Override
                                    public void onResult(int code, BaseAckMsg<Object> result, int id) {
                                        BaseAckMsg baseAckMsg = (BaseAckMsg) result;
                                        if (code == 1){
                                            new PrevEvent().post();
                                            finish();
                                        }else {
                                            CustomToast.makeText(AddAlarmActivity.this, baseAckMsg.getMsg()).show();
                                        }
                                    }

                                    @Override
                                    public void onErrors(Call call, Exception e, int id) {
                                        CustomToast.makeText(AddAlarmActivity.this, e.getMessage()).show();
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    public final void onValueChanged(NumberPickerView numberPickerView, int i) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            if(numberPickerView.equals(pickerMinute)){
                // For example, a value of 5 becomes "05", so the label reads hour + ":05".
                minute = padTwoDigits(String.valueOf(i));
            }else {
                hour = padTwoDigits(String.valueOf(i));
            }
            selectorTime.setText(hour+":"+minute);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event handlers from touching views that unbind clears just after.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }
}
