/*
 * Shows the reminders in a vertical list fetched from the server, with an empty-state view when
 * there are none. It follows the same flow as the alarm screen. onCreate binds the views,
 * registers on the event bus, installs the adapter, starts the first fetch and wires up the
 * delete, back and add actions. A successful delete or any PlayEvent leads to refreshReminderList,
 * which swaps in the new list. onDestroy unregisters, cancels tagged requests and releases the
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
import com.cmcc.andmusic.event.PlayEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.AlarmApi;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.remind.adapter.RemindingAdapter;
import com.cmcc.andmusic.soundbox.module.remind.bean.RemindingInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @explain 提醒
 */

public class RemindingActivity extends BaseMusicActivity {

    /**
     * Starts this screen from the given activity with a plain intent that carries no extras.
     */
    public static void launch(Activity mContext){
        Intent intent = new Intent(mContext,RemindingActivity.class);
        mContext.startActivity(intent);
    }


    @Bind(R.id.reminding_ry)
    RecyclerView remindingRy;
    @Bind(R.id.reminding_null)
    LinearLayout remindingNull;//当无提醒记录时显示
    @Bind(R.id.titile)
    TextView titile;//title
    private ImageView backView;//返回
    private RelativeLayout addView;//新建
    /**
     * Created in onCreate; it receives each fetched list and reports deletes through
     * deleteListener.
     */
    private RemindingAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reminding);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {//添加订阅者
            EventBus.getDefault().register(this);
        }
        // Must precede the titile.setText call below, since the bound fields are null until then.
        ButterKnife.bind(this);
        setToolBarVisible(false);
        initTitleBar();
        // The light status bar flag exists only from API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        titile.setText(R.string.reminding);
        // These two views are not bound through the view binder, so they are looked up after
        // setContentView.
        backView = (ImageView) findViewById(R.id.music_tab_to_back);
        addView = (RelativeLayout) findViewById(R.id.message);



        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        remindingRy.setLayoutManager(layoutManager);
        adapter = new RemindingAdapter(RemindingActivity.this);//设置提醒列表的适配器
        remindingRy.setAdapter(adapter);//添加适配器

        refreshReminderList();

        // Set after the first fetch starts but before any tap can reach it. The reminder's int id
        // is sent to the server as a string.
        adapter.deleteListener = new RemindingAdapter.RemindingDeleteListener() {
            @Override
            public void onDelete(int remindingID) {
                AlarmApi.deleteAlarmMemo(RemindingActivity.this, String.valueOf(remindingID), new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public void onResult(int Code, BaseAckMsg<Object> response, int id) {
                        BaseAckMsg<Object> resMsg = (BaseAckMsg<Object>) response;
                        // Code 1 means the delete succeeded, and the list is then reloaded from
                        // the server instead of being edited in place.
                        if (Code == 1) {
                            refreshReminderList();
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
        addView.setOnClickListener(new View.OnClickListener() {//跳转到新建提醒界面
            @Override
            public void onClick(View v) {
                AddReminding2Activity.launch(RemindingActivity.this, "1");
            }
        });
    }

    //收到提醒更新事件时重新请求提醒列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remindingEvent(PlayEvent event) {
        // Runs on the main thread so the fetch callback may touch views. Any PlayEvent causes a
        // full reload.
        refreshReminderList();
    }

    //刷新提醒列表
    final void refreshReminderList() {
        // The request is tagged with this activity so onDestroy can cancel it.
        AlarmApi.getAlarmMemoList(this, new MyCallback<BaseAckMsg<List<RemindingInfo>>>() {
            @Override
            public void onResult(int Code, BaseAckMsg<List<RemindingInfo>> response, int id) {
                BaseAckMsg<List<RemindingInfo>> resMsg = response;
                // Only code 1 is success; any other code shows the empty view and the server's
                // message.
                if (Code == 1) {
                    // Unlike the alarm list, reminders are shown in server order, unsorted.
                    List<RemindingInfo> reminders = resMsg.getData();
                    if (reminders.size() > 0) {
                        remindingNull.setVisibility(View.GONE);
                    } else {
                        remindingNull.setVisibility(View.VISIBLE);
                    }
                    // Replaces the adapter's list reference, and notifyDataSetChanged then redraws
                    // every row.
                    adapter.reminders = reminders;
                    adapter.notifyDataSetChanged();
                } else {
                    // On a rejected reply the adapter keeps its previous rows while the empty view
                    // is shown.
                    remindingNull.setVisibility(View.VISIBLE);
                    ToastUtils.show(resMsg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                // Request failures arrive here; the exception's message is shown and the empty
                // view is revealed.
                remindingNull.setVisibility(View.VISIBLE);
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
        // Matches the guarded register in onCreate, so unregister runs only while this activity is
        // still subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels pending requests tagged with this activity, which includes the reminder list
        // fetch.
        OkHttpUtils.getInstance().cancelTag(this);
        // Nulls the three bound view fields through the view binder's unbind.
        ButterKnife.unbind(this);
    }

}
