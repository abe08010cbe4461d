/*
 * Shows a scrolling list of conversation records, loading older batches from HMIRecordPresenter
 * and adding live entries from the EventBus. onCreate wires up the list, a pull-to-refresh header
 * and the first loadRecords call. The presenter answers through showRecords, which puts each batch
 * at the front of the adapter and picks a scroll position. Each pull asks for more records until
 * the presenter's reachedEnd flag is set, and getNewAiMessage turns each incoming AiMessage into a
 * record at the bottom. The activity registers on the default EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.anim.AnimationUtils2;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.device.bean.HMIRecordBean;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.InteractiveRecordAdapter;
import com.cmcc.andmusic.soundbox.module.device.ui.presenter.HMIRecordPresenter;
import com.cmcc.andmusic.soundbox.module.device.ui.view.HMIRecordView;
import com.cmcc.andmusic.soundbox.module.message.ui.SuperSwipeRefreshLayout;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.AiMessage;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractiveRecordAvtivity extends BaseActivity<HMIRecordView, HMIRecordPresenter> implements
        HMIRecordView {
    SuperSwipeRefreshLayout refreshLayout;
    ImageView loadingHead;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private InteractiveRecordAdapter adapter;
    boolean isLoading;

    /**
     * Creates the HMIRecordPresenter that this class reaches through
     * presenterHolder.getPresenter().
     */
    @Override
    public final HMIRecordPresenter createPresenter() {
        return new HMIRecordPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InteractiveRecordAvtivity.class);
        // Adds an empty extras bundle, since the page takes no arguments.
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactiverecord);
        titleBar = (TitleBar) findViewById(R.id.interactiverecord_message_title_bar);
        titleBar.setTitle("对话记录");
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.interactiverecord_message_swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.interactiverecord_message_recycler);
        // Inflated without a parent and installed as the refresh header; loadingHead inside it is
        // animated while a load runs.
        View view = LayoutInflater.from(refreshLayout.getContext()).inflate(R.layout.conversation_loading_head, null);
        loadingHead = (ImageView) view.findViewById(R.id.message_loading_head);
        refreshLayout.setHeaderView(view);
        refreshLayout.setTargetScrollWithLayout(true);
        adapter = new InteractiveRecordAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while isLoading is true.
                if (!isLoading) {
                    // At the end of the records, a pull only shows a toast and stops the spinner.
                    // Otherwise it animates the header and asks for the next batch, whose result
                    // arrives in showRecords.
                    if (presenterHolder.getPresenter().reachedEnd) {
                        showToastById(R.string.no_more_message);
                        refreshLayout.setRefreshing(false);
                    }
                    else {
                        AnimationUtils2.startAnimation(InteractiveRecordAvtivity.this, loadingHead);
                        refreshLayout.setRefreshing(true);
                        presenterHolder.getPresenter().loadRecords();
                    }
                }
            }

            @Override
            public void onPullStateChanged(boolean isPull) {
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the first load; showRecords receives its result and stops the refresh spinner.
        presenterHolder.getPresenter().loadRecords();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void showRecords(boolean isToTopLoad, List<HMIRecordBean> items) {
        // An empty batch adds nothing and leaves the scroll position alone, but the empty-list
        // toast and the spinner stop below still run.
        if (!items.isEmpty()) {
            adapter.prependRecords(items);
            if (recyclerView != null) {
                if (!isToTopLoad) {// 如果不是顶部的加载过程
                    // A load that is not from the top scrolls to the newest record at the bottom.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                else { // 顶部加载过程
                    // After prepending, the previously first record sits at index items.size().
                    // For example, 10 new records on top of 5 old ones gives 15 items and scrolls
                    // to index 10, which keeps the earlier first record in view.
                    if (items.size() <= adapter.getItemCount()) {
                        recyclerView.scrollToPosition(items.size());
                    }
                    else {
                        recyclerView.scrollToPosition(items.size() - 1);
                    }
                }
            }
        }
        // Checked after the merge, so the toast shows only when the whole list is empty, not
        // merely the batch.
        if (adapter.getItems().isEmpty()) {
            ToastUtils.show("没有数据");
        }
        // Always stops the spinner, whatever the batch held.
        refreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewAiMessage(AiMessage aiMessage){
        // Runs on the main thread. It builds a record from the message fields, strips tags from
        // the answer through the presenter and formats the time as "MM/dd HH:mm".
        if(aiMessage != null){
            HMIRecordBean record = new HMIRecordBean();
            record.setInputAsrText(aiMessage.getInputAsrText());
            record.setAnswerText(presenterHolder.getPresenter().stripTags(aiMessage.getAnswerText()));
            record.setMsgIndex(aiMessage.getMsgIndex());
            record.setServiceCode(aiMessage.getServiceCode());
            record.setMsgTime(DateUtils.formatDate(aiMessage.getMsgTime(), "MM/dd HH:mm"));
            record.setMsgType(aiMessage.getMsgType());
            // The picture and titles are copied only when the message carries a result object;
            // otherwise those fields stay unset.
            if (aiMessage.getResult() != null) {
                record.setPicUrl(aiMessage.getResult().getPicUrl());
                record.setTitle(aiMessage.getResult().getTitle());
               record.setSecondaryTitle(aiMessage.getResult().getSecondaryTitle());
            }
            // Live messages go to the end of the list, while loaded batches go to the front.
            adapter.appendRecord(record);
            if (recyclerView != null) {
                // Smoothly scrolls to the record just appended.
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

}
