/*
 * Screen that creates a reminder or edits an existing one, chosen by the intent's type extra: "1"
 * adds, any other value edits the RemindingInfo extra. onCreate binds the views, registers with
 * EventBus and builds the list of selectable days on an IO thread. It then fills the date, hour
 * and minute pickers and the summary line on the main thread. Picker changes and repeat-type
 * events update the shared fields date, day, weekNumber, hour, minute and repeatType, and the done
 * button joins these into the request sent through AlarmApi. A successful add, edit or delete
 * posts a PlayEvent and closes the screen.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.widget.StartCustomTextView;
import com.cmcc.andmusic.event.IndexEvent;
import com.cmcc.andmusic.event.PlayEvent;
import com.cmcc.andmusic.event.PlaylistEvent;
import com.cmcc.andmusic.event.SongListEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.AlarmApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.remind.bean.Days;
import com.cmcc.andmusic.soundbox.module.remind.bean.RemindingInfo;
import com.cmcc.andmusic.soundbox.module.remind.date.RemindDateUtils;
import com.cmcc.andmusic.soundbox.module.remind.ui.ChooseRepeatEndTypeFragment;
import com.cmcc.andmusic.soundbox.module.remind.ui.DateSelectorFragment;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.NumberPickerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：添加提醒   （添加和修改公用）
 */
public class AddRemindingActivity extends BaseMusicActivity implements View.OnClickListener, NumberPickerView.OnValueChangedListener {

    @Bind(R.id.picker_hour)
    NumberPickerView pickerHour;       //时的选择器
    @Bind(R.id.picker_minute)
    NumberPickerView pickerMinute;      //分的选择器
    @Bind(R.id.selector_time)
    TextView selectorTime;              //选择时间显示框
    @Bind(R.id.end_repeat_layout)
    RelativeLayout endRepeatLayout;    //重复结束时间布局
    @Bind(R.id.repeat_tv)
    TextView repeatTv;
    @Bind(R.id.reminding_repeat)
    RelativeLayout remindingRepeat;   //重复布局
    @Bind(R.id.repeat_tv2)
    TextView repeatTv2;
    @Bind(R.id.et_text)
    StartCustomTextView etText;         //提醒事件
    @Bind(R.id.delete_reminding)
    Button deleteReminding;              //删除提醒按钮
    @Bind(R.id.picker_date)
    NumberPickerView pickerDate;        //日期选择

    /**
     * The three title-bar views are looked up with findViewById in onCreate, not bound by
     * ButterKnife.
     */
    TextView rightText;
    TextView leftText;
    TextView titleText;


    private String alarmTime;//   事件提醒时间
    /**
     * Server-side repeat code from 1 to 5. onRepeatTypePicked sets it to the picked index plus one,
     * so index 0 "单次" becomes "1".
     */
    private String repeatType = "1";
    /**
     * Sent as the reminder text when the text field is empty, because the done handler replaces it
     * only with non-empty input.
     */
    private String remark = " ";
    private String defaultType = "1";
    private String defaultText = " ";


    /**
     * Edit mode only: the reminder's alarm date split on spaces, where element 0 is the date part
     * shaped yyyy-MM-dd.
     */
    String[] dateStrings; //日期所对应的所有字符串
    /**
     * Parallel to days, index for index, so a picker index selects both a label and its Days
     * entry.
     */
    String[] displayStrings;  //  显示用的（屏幕上显示  今天  明天  )

    Days selectedDays;   //当前选中的日期    （用于choose页面   ）
    List<Days> days;    //可以被选中的日期集合   （用于计算显示的Week  今天  tomorrow  weeknumber） picker   可以显示的两年
    RemindingInfo remindingInfo;  //  修改的提醒    页面复用
    String weekNumber;  //   week号
    String dateLabel;   //日期    今天  明天  ...
    String hour, minute, day, date;    // 小时  分钟  日  日期
    private String memo;     //备注
    String type;    //页面类型    1.添加      其他.编辑

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminding);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Null in add mode. Edit mode reads the date, time, text, repeat type and seq from it.
        remindingInfo = (RemindingInfo) getIntent().getSerializableExtra("remindingInfo");
        type = getIntent().getStringExtra("type");
        ButterKnife.bind(this);
        setToolBarVisible(false);
        initTitleBar();
        toolbarTitle.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title_friend);//标题
        leftText = (TextView) findViewById(R.id.left_tv);     //左键
        rightText = (TextView) findViewById(R.id.right_tv);   //右键
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);

        leftText.setText(R.string.cancel);
        rightText.setText(R.string.text_completed);
        // Only the exact string "1" means add, so a missing type extra opens the edit layout with
        // the delete button shown.
        if ("1".equals(type)) {
            titleText.setText("添加提醒");
            deleteReminding.setVisibility(View.GONE);
        } else {
            titleText.setText("设置提醒");
            deleteReminding.setVisibility(View.VISIBLE);
        }
        endRepeatLayout.setOnClickListener(this);
        remindingRepeat.setOnClickListener(this);
        deleteReminding.setOnClickListener(this);
        rightText.setOnClickListener(this);
        pickerHour.setOnValueChangedListener(this);
        pickerMinute.setOnValueChangedListener(this);
        pickerDate.setOnValueChangedListener(this);
        // Cancel only finishes the activity, so nothing is saved or sent.
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Building the day list runs on an IO thread. days, displayStrings and dateStrings are
        // written there and read by onSuccess after observeOn switches to the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if ("1".equals(type)) {                      //添加
                    days = RemindDateUtils.buildDayList(DateUtils.getToday());
                } else {                                  //编辑
                    if (null != remindingInfo) {
                        dateStrings = remindingInfo.getAlarmDate().split(" ");
                        days = RemindDateUtils.buildDayList(dateStrings[0]);
                    }
                }
                displayStrings = new String[days.size()];
                for (int i = 0; i < days.size(); i++) {
                    displayStrings[i] = days.get(i).getDisplayString();       //显示值的数组
                }
                // The emitted value is not used. It only triggers onSuccess once the arrays are
                // ready.
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())                   //指定 Subscriber 的回调发生在主线程
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
                int currentHour = gc.get(Calendar.HOUR_OF_DAY);//小时
                int currentMinute = gc.get(Calendar.MINUTE);   //分钟

                // Defaults to the entry the date picker starts on, so the end-repeat dialog gets a
                // day even if the date picker is never moved.
                selectedDays = days.get(1);
                // The displayed values and range are set on the view's fields and applied by
                // refresh, before the normal min, max and value setters run.
                pickerDate.minDate = 0;
                pickerDate.maxDate = displayStrings.length - 1;                    //数组中元素个数
                pickerDate.displayedValues = displayStrings;          // 显示值的数组
                pickerDate.refresh();// 设置显示值和范围之后刷新
                pickerDate.setMinValue(0);
                // buildDayList gives the day before and the day itself, so the day is at index 1.
                pickerDate.setMaxValue(displayStrings.length - 1);
                pickerDate.setValue(1);
                //默认是第366个
                if ("1".equals(type)) {       //添加     默认设好值   （当前日期，当前小时，当前分钟）
                    pickerHour.setMinValue(0);
                    pickerHour.setMaxValue(23);
                    pickerHour.setValue(currentHour);
                    pickerMinute.setMinValue(0);
                    pickerMinute.setMaxValue(59);
                    pickerMinute.setValue(currentMinute);
                    // padZero turns an hour such as 7 into "07", so the alarm time keeps two-digit
                    // fields.
                    hour = padZero(String.valueOf(currentHour));
                    minute = padZero(String.valueOf(currentMinute));
                    // Matches the entry the date picker starts on in add mode.
                    dateLabel = "今天";

                    selectorTime.setText(dateLabel + "  " + hour + ":" + minute);   //显示值

                    //添加              默认值是365   当前日期
                    Days d = days.get(1);
                    // These three values are what the add request sends unless the date picker is
                    // changed.
                    date = d.getDate();
                    day = d.getDay() + "";
                    weekNumber = d.getDayOfWeekNumber();
                    repeatTv.setText("单次");
                    endRepeatLayout.setVisibility(View.GONE);
                } else {                           //编辑                默认设置值（接口传来的）
                    if (null != remindingInfo) {
                        etText.setText(remindingInfo.getMsg());
                        etText.setSelected(true);
                        // The alarm time is split on the space and then on colons, so for "<date>
                        // 08:05" hour is "08" and minute is "05". Integer.valueOf turns these into
                        // 8 and 5 for the pickers.
                        String[] temp = remindingInfo.getAlarmTime().split(" ");//     提醒时间
                        String[] tempTime = temp[1].split(":");
                        hour = tempTime[0];
                        minute = tempTime[1];
                        // In edit mode the summary shows the raw date string until the date picker
                        // moves.
                        dateLabel = dateStrings[0];
                        String week = DateUtils.getDayOfWeek(dateStrings[0]);//传入日期得到week
                        //picker 的默认值
                        pickerHour.setMinValue(0);
                        pickerHour.setMaxValue(23);
                        pickerHour.setValue(Integer.valueOf(hour));
                        pickerMinute.setMinValue(0);
                        pickerMinute.setMaxValue(59);
                        pickerMinute.setValue(Integer.valueOf(minute));

                        date = dateStrings[0];
                        weekNumber = DateUtils.getDayOfWeekNumber(dateStrings[0]);
                        String dates[] = dateStrings[0].split("-");
                        // For a date such as 2024-03-09 this is "09", the day of the month, as
                        // Days.getDay gives in the add branch.
                        day = dates[2];
                        // Keeps the stored repeat code, so saving without opening the repeat
                        // dialog sends the same type. Codes outside 1 to 5 leave the label and
                        // layout as set in the layout file.
                        repeatType = String.valueOf(remindingInfo.getRepeatType());
                        switch (remindingInfo.getRepeatType()) {
                            case 1:
                                repeatTv.setText("单次");
                                endRepeatLayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                repeatTv.setText("每天");
                                endRepeatLayout.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                repeatTv.setText("每周");
                                endRepeatLayout.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                repeatTv.setText("每月");
                                endRepeatLayout.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                repeatTv.setText("每年");
                                endRepeatLayout.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }

                        // A date shaped yyyy-MM-dd becomes yyyy年MM月dd日, followed by the weekday
                        // and the time. An empty date leaves only the weekday and the time.
                        selectorTime.setText(new StringBuilder()
                                .append(TextUtils.isEmpty(dateStrings[0]) ? "" : dateStrings[0].substring(0, 4) + "年" + dateStrings[0].substring(5, 7) + "月" + dateStrings[0].substring(8, dateStrings[0].length()) + "日")
                                .append("  ")
                                .append(week)
                                .append(" ")
                                .append(hour).append(":").append(minute)
                                .toString());
                    }
                }


            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Adds one leading zero only when the text is shorter than two characters: "5" becomes "05"
     * and "12" stays "12".
     */
    private static String padZero(String num) {
        if (num.length() < 2) {
            num = "0" + num;
        }
        return num;
    }


    @Override
    public final void onValueChanged(NumberPickerView picker, int oldVal) {
        // Changes reported off the main thread are ignored completely, so no field and no summary
        // text is updated for them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The value received is used as the index into days and displayStrings. Hour and
            // minute pickers run from 0, so for them it is also the hour or minute itself.
            if (picker.equals(pickerDate)) {
                // Entries other than 今天 get the entry's year in front, so the summary shows which
                // year a far date falls in.
                if (!"今天".equals(displayStrings[oldVal])) {
                    dateLabel = days.get(oldVal).getYear() + "年" + displayStrings[oldVal];
                } else {
                    dateLabel = "今天";
                }
                Days d = days.get(oldVal);
                date = d.getDate();
                weekNumber = d.getDayOfWeekNumber();
                day = d.getDay() + "";
                // Keeps selectedDays on the picked entry, so the end-repeat dialog opens for the
                // current date.
                selectedDays = days.get(oldVal);
            } else if (picker.equals(pickerHour)) {
                hour = padZero(String.valueOf(oldVal));

            } else {
                minute = padZero(String.valueOf(oldVal));
            }
            // Rebuilt after every change from all three parts, so the summary always shows the
            // latest picked date, hour and minute.
            selectorTime.setText(dateLabel + "  " + hour + ":" + minute);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endDayEvent(SongListEvent songListEvent) {
    }


    /**
     * Indexes 0 to 4 set the repeat label and show the end-repeat layout for every option except
     * the single one. Index 5 returns early and leaves both the label and repeatType unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRepeatTypePicked(IndexEvent dateWeekEvent) {
        if (5 == dateWeekEvent.index) {
            return;
        }
        switch (dateWeekEvent.index) {
            case 0:// single
                repeatTv.setText("单次");
                endRepeatLayout.setVisibility(View.GONE);
                break;
            case 1:    //天
                repeatTv.setText("每天");
                endRepeatLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                repeatTv.setText("每周");
                endRepeatLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                repeatTv.setText("每月");
                endRepeatLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                repeatTv.setText("每年");
                endRepeatLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        repeatType = String.valueOf(dateWeekEvent.index + 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYearDatePicked(PlaylistEvent dateWeekEvent) {
    }


    @Override
    public void onClick(View v) {
        // The base activity handles the click first, and the switch below then acts on this
        // screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reminding_repeat:
                DateSelectorFragment.newInstance("1").show(getSupportFragmentManager(), "repeatFragment");
                break;
            case R.id.end_repeat_layout:
                // Passes the currently picked day, so the end-type choice is based on the date in
                // the picker.
                ChooseRepeatEndTypeFragment.newInstance(selectedDays).show(getSupportFragmentManager(), "chooseEndFrgment");
                break;
            case R.id.delete_reminding:

                if (null != remindingInfo) {
                    // The reminder is deleted by its seq sent as a string. Without remindingInfo,
                    // as in add mode, the click does nothing.
                    AlarmApi.deleteAlarmMemo(this, remindingInfo.getSeq()+"", new MyCallback<BaseAckMsg<Object>>() {

                        @Override
                        public void onResult(int code, BaseAckMsg<Object> data, int seq) {
                            final BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                            // Code 1 counts as success: a PlayEvent is posted and the screen
                            // closes. Any other code shows the server's message.
                            if (code == 1) {
                                new PlayEvent().post();
                                finish();
                            } else {
                                ToastUtils.show(baseAckMsg.getMsg()  );
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int seq) {
                            ToastUtils.show(e.getMessage() );
                        }
                    });
                }

                break;
            case R.id.right_tv:   //完成
                // Whitespace-only input counts as non-empty unless StringUtil.isEmpty trims it.
                // Empty input keeps the previous remark, which starts as " ".
                String sendText = etText.getText().toString();
                if (!StringUtil.isEmpty(sendText)) {
                    remark = sendText;
                }
                // Add mode adds a reminder; edit mode changes the one it was opened with.
                if ("1".equals(type)) {//添加
                    // For date D, hour "07" and minute "05" this gives "D 07:05:00". Seconds are
                    // always 00. The same string is passed as both time arguments.
                    alarmTime = date + " " + hour + ":" + minute + ":00";
                    AlarmApi.addAlarmMemo(this, repeatType, alarmTime, alarmTime, weekNumber, day, remark, memo, new MyCallback<BaseAckMsg<Object>>() {

                        @Override
                        public void onResult(int code, BaseAckMsg<Object> data, int seq) {
                            final BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                            if (code == 1) {
                                new PlayEvent().post();
                                finish();
                            } else {
                                ToastUtils.show(baseAckMsg.getMsg() );
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int seq) {
                            ToastUtils.show(e.getMessage() );
                        }
                    });
                } else if (null != remindingInfo) {//编辑
                    alarmTime = date + " " + hour + ":" + minute + ":00";
                    AlarmApi.editAlarmMemo(this, remindingInfo.getSeq() + "", repeatType, alarmTime, alarmTime, weekNumber, day, remark, memo, new MyCallback<BaseAckMsg<Object>>() {

                        @Override
                        public void onResult(int code, BaseAckMsg<Object> data, int seq) {
                            final BaseAckMsg baseAckMsg = (BaseAckMsg) data;
                            if (code == 1) {
                                new PlayEvent().post();
                                finish();
                            } else {
                                ToastUtils.show(baseAckMsg.getMsg() );
                            }
                        }

                        @Override
                        public void onErrors(Call call, Exception e, int seq) {
                            ToastUtils.show(e.getMessage() );
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the event subscribers stop getting events
        // once the activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs the generated ViewBinder's unbind, which sets every bound view field to null. Any
        // view access after this point would get null.
        ButterKnife.unbind(this);
    }
}
