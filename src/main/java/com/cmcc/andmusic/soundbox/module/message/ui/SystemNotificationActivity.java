/*
 * Shows the system message list: it first renders the copy cached in preferences under
 * "SystemMessage", then asks the server for up to 20 messages and, on success, overwrites the
 * cache and renders again. parseMessages turns the JSON into beans in reverse order, cancels the
 * status bar notification whose id equals each message's msgSeq, and picks the body class from
 * sysMsgType. The same messages list instance is shared with the adapter, so it is refilled in
 * place.
 */
package com.cmcc.andmusic.soundbox.module.message.ui;

import android.app.NotificationManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.httpmodule.SysMessageCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.SystemMessageAck;
import com.cmcc.andmusic.soundbox.module.message.ui.actions.SystemMessageAdapter;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【系统通知】页面
 */
public class SystemNotificationActivity extends BaseActivity {
    private TitleBar titleBar;
    private List<SystemMessageAck.ListBean> messages;
    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Holds the paging cursor.
     */
    private int msgSeq;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notification);

        // Must be set before parseMessages runs, since parsing cancels notifications through it;
        // the field itself is declared further down.
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        setSwipeBackEnable(true);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

        titleBar = (TitleBar) findViewById(R.id.system_notification_title);
        titleBar.setTitle(R.string.system_notification);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.systemt_notification_recycler);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds 5dp above the first item and 15dp below the last; with a single item only the top
        // gap applies, because the checks are exclusive.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DensityUtil.dipToPx(SystemNotificationActivity.this, 5.0F);
                } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DensityUtil.dipToPx(SystemNotificationActivity.this, 15.0F);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        messages = new ArrayList<>();

        adapter = new SystemMessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);

        // Cached content is shown first, so the screen has data before the request returns or when
        // it fails.
        String content = (String) PreferenceUtil.getPreference(this, "SystemMessage", "");
        if (!StringUtil.isEmpty(content)) {
            try {
                parseMessages(new JSONObject(content));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Because msgSeq is reset to 0 here, beforeMessageId is 0 and the msgSeq parameter is
        // never sent, so only the first page is requested.
        msgSeq = 0;
        int beforeMessageId = msgSeq;
        int pageSize = 20;
        String url = ApiUrls.getUrl("/musesapp/message/getSystemMessage");
        String versionCode = NetworkUtils.getVersionName(BaseApplication.getInstance());
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        if (beforeMessageId != 0)
            params.put("msgSeq", String.valueOf(beforeMessageId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("clientVersion", versionCode);
        OkHttpUtils.post().url(url).tag(this).params(params).build()
                .execute(new SysMessageCallback() {
                    @Override public void onResult(int resTag, String message, JSONObject data,
                            int userOperationSeq) {

                        // Success needs both resTag 1 and a data object; the cache is written
                        // before parsing, so the next visit starts from this response.
                        if (resTag == 1 && data != null) {
                            PreferenceUtil.putPreference(SystemNotificationActivity.this, "SystemMessage",
                                    data.toString());
                            parseMessages(data);

                        } else {
                            // Any other result shows the server message and leaves the cached list
                            // on screen.
                            showToast(message);

                        }
                    }

                    // Request errors are ignored, so the list shows whatever the cache held.
                    @Override public void onErrors(Exception e, int userOperationSeq) {

                    }
                });
    }

    private void parseMessages(JSONObject systemMessageAck) {
        SystemMessageAck systemMessageAckBean = new SystemMessageAck();
        systemMessageAckBean.setSum(systemMessageAck.optInt("sum"));
        JSONArray jsonArray = systemMessageAck.optJSONArray("list");
        List<SystemMessageAck.ListBean> listBeen = new ArrayList<>();
        // 倒序读取列表
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject itemJson = jsonArray.getJSONObject(jsonArray.length() - i - 1);
                SystemMessageAck.ListBean itemBean = new SystemMessageAck.ListBean();
                itemBean.setCreateTime(itemJson.optString("createTime"));
                itemBean.setMsgSeq(itemJson.optInt("msgSeq"));
                // Opening this screen removes the matching status bar notification for every
                // parsed message.
                notificationManager.cancel(itemBean.getMsgSeq());
                int sysMsgType = itemJson.optInt("sysMsgType");
                itemBean.setSysMsgType(sysMsgType);
                // Type 1 is parsed as an invite body, 2 as an upgrade body, and any other value,
                // including a missing type that reads as 0, as a general notification body.
                if (sysMsgType == 1) {
                    SystemMessageAck.ListBean.InviteMessage itemBodyBean =
                            new Gson().fromJson(itemJson.optJSONObject("msgBody").toString(),
                                    SystemMessageAck.ListBean.InviteMessage.class);
                    itemBean.setMsgBody(itemBodyBean);
                } else if (sysMsgType == 2) {
                    SystemMessageAck.ListBean.UpgradeMessage itemBodyBean =
                            new Gson().fromJson(itemJson.optJSONObject("msgBody").toString(),
                                    SystemMessageAck.ListBean.UpgradeMessage.class);
                    itemBean.setMsgBody(itemBodyBean);
                } else {
                    SystemMessageAck.ListBean.SystemNotifyMessage itemBodyBean =
                            new Gson().fromJson(itemJson.optJSONObject("msgBody").toString(),
                                    SystemMessageAck.ListBean.SystemNotifyMessage.class);
                    itemBean.setMsgBody(itemBodyBean);
                }

                listBeen.add(itemBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        systemMessageAckBean.setList(listBeen);
        // An empty result shows the empty layout and hides the list without clearing the old
        // messages.
        if (listBeen.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Refills the list the adapter already holds, so notifyDataSetChanged is enough to
            // redraw it.
            messages.clear();
            messages.addAll(systemMessageAckBean.getList());
            adapter.notifyDataSetChanged();
            // Scrolls to the last row, which after the reversal holds the server's first item.
            recyclerView.scrollToPosition(messages.size() - 1);

        }
    }
    private NotificationManager notificationManager;

    @Override public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Unregisters the adapter only when it is registered on the default EventBus.
            if (EventBus.getDefault().isRegistered(adapter)) {
                EventBus.getDefault().unregister(adapter);
            }
        }
    }
}
