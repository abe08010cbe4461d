/*
 * Shows the alarms in a vertical list, fetched from the server and ordered by time of day, with an
 * empty-state view when there are none. onCreate binds the views, registers for update events,
 * installs the adapter, starts the first fetch and wires up the delete, back and add actions.
 * Every path that changes the data ends in refreshAlarmList: a successful delete or a PrevEvent
 * from the event bus. refreshAlarmList replaces the adapter's whole list each time. onDestroy
 * unregisters from the event bus, cancels requests tagged with this activity and releases the
 * bound views.
 */
package com.cmcc.andmusic.soundbox.module.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.PrevEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.AlarmApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.remind.adapter.AlarmAdapter;
import com.cmcc.andmusic.soundbox.module.remind.bean.AlarmInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @explain 闹钟
 */

public class AlarmActivity extends BaseMusicActivity {

    /**
     * Starts this screen from the given activity with a plain intent that carries no extras.
     */
    public static void launch(Activity mContext) {
        Intent intent = new Intent(mContext, AlarmActivity.class);
        mContext.startActivity(intent);
    }

    @Bind(R.id.alarm_ry)
    RecyclerView alarmRy;//闹钟列表
    /**
     * Created in onCreate; refreshAlarmList hands it each new list, and the adapter reports
     * deletes back through deleteListener.
     */
    AlarmAdapter adapter;
    @Bind(R.id.alarm_null)
    LinearLayout alarmNull;//闹钟为空时显示
    @Bind(R.id.titile)
    TextView titile;//title
    private ImageView backView;//返回
    private RelativeLayout addView;//新建
    /**
     * Holds the last list fetched successfully, sorted in place; the adapter receives this same
     * list reference.
     */
    List<AlarmInfo> alarms;//闹钟列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_alarm);
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {//添加订阅者
            EventBus.getDefault().register(this);
        }
        // Must run before titile is used below, because the bound fields stay null until then.
        ButterKnife.bind(this);
        setToolBarVisible(false);
        initTitleBar();
        // The light status bar flag exists only from API 23, so older devices keep their default
        // status bar appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        titile.setText(R.string.soundbox_alarm);
        // These two views are not bound through the view binder, so they are looked up here, after
        // setContentView.
        backView = (ImageView) findViewById(R.id.music_tab_to_back);
        addView = (RelativeLayout) findViewById(R.id.message);


        // The layout manager and adapter must be set before refreshAlarmList, whose callback
        // fills adapter.alarms.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        alarmRy.setLayoutManager(layoutManager);
        adapter = new AlarmAdapter(AlarmActivity.this);//闹钟列表设置的适配器
        alarmRy.setAdapter(adapter);

        refreshAlarmList();

        // Installed after the first fetch starts but before the user can tap anything. The adapter
        // passes the alarm's int id, which is sent to the server as a string.
        adapter.deleteListener = new AlarmAdapter.AlarmDeleteListener() {
            @Override
            public void onDelete(int alarmID) {//删除闹钟数据
                AlarmApi.deleteAlarmClock(AlarmActivity.this, String.valueOf(alarmID), new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public void onResult(int Code, BaseAckMsg<Object> response, int id) {
                        BaseAckMsg<Object> resMsg = (BaseAckMsg<Object>) response;
                        // A code of 1 means the delete succeeded; the whole list is then fetched
                        // again instead of being edited locally.
                        if (Code == 1) {
                            refreshAlarmList();
                        } else {
                            ToastUtils.show(resMsg.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int id) {
                        ToastUtils.show(e.getMessage());
                    }
                });
            }
        };

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {//跳转到新建闹钟界面
            @Override
            public void onClick(View v) {
                AddAlarmActivity.start(AlarmActivity.this, "1");
            }
        });

    }

    //收到闹钟更新事件时重新请求闹钟列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlarmEvent(PrevEvent event) {
        // Runs on the main thread, so the fetch callback can update views. Any PrevEvent triggers
        // a full reload, whatever the event carries.
        refreshAlarmList();
    }

    //刷新闹钟列表
    final void refreshAlarmList() {
        // The request is tagged with this activity so onDestroy can cancel it.
        AlarmApi.getAlarmClockList(this, new MyCallback<BaseAckMsg<List<AlarmInfo>>>() {
            @Override
            public void onResult(int Code, BaseAckMsg<List<AlarmInfo>> response, int id) {
                BaseAckMsg<List<AlarmInfo>> resMsg = response;
                // Only code 1 counts as success; any other code shows the empty view and the
                // server's message.
                if (Code == 1) {
                    // A null list would throw on size().
                    alarms = resMsg.getData();
                    if (alarms.size() > 0) {
                        alarmNull.setVisibility(View.GONE);
                    } else {
                        alarmNull.setVisibility(View.VISIBLE);
                    }
                    //按闹钟时间的时间部分（去掉末三位）排序
                    Comparator comparator = new Comparator<AlarmInfo>() {
                        @Override
                        public int compare(AlarmInfo arg0, AlarmInfo arg1) {
                            String[] sp = arg0.getAlarmTime().split(" ");//取出时间部分
                            String one = sp[1].substring(0,sp[1].length()-3);

                            String[] sp1 = arg1.getAlarmTime().split(" ");//取出时间部分
                            String two = sp1[1].substring(0,sp1[1].length()-3);

                            return one.compareTo(two);
                        }
                    };

                    // Collections.sort is stable, so alarms with equal keys keep the order the
                    // server sent.
                    Collections.sort(alarms, comparator);
                    adapter.alarms = alarms;
                    // The whole list was replaced, so every row is redrawn rather than individual
                    // items.
                    adapter.notifyDataSetChanged();
                } else {
                    // On a rejected reply the empty view is shown, but the adapter keeps whatever
                    // rows it held before.
                    alarmNull.setVisibility(View.VISIBLE);
                    ToastUtils.show(resMsg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                // Request failures arrive here; the exception's message is shown as a toast and
                // the empty view is revealed.
                alarmNull.setVisibility(View.VISIBLE);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * activity对象被销毁时，注销订阅者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels pending requests tagged with this activity, which includes the list fetch.
        OkHttpUtils.getInstance().cancelTag(this);
        // Nulls the three bound view fields through the view binder's unbind.
        ButterKnife.unbind(this);
    }

}
