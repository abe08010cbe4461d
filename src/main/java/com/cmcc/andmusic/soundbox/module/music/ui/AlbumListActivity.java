/*
 * Shows the user's own song lists. onCreate builds the title bar, add button and RecyclerView and
 * shows a loading text, and every onResume refetches the lists through SheetApi.getMySheets. A
 * successful non-empty result refills sheets and installs a fresh AlbumAdapter with its spacing
 * decoration and item listener; an empty result instead adds a create-list placeholder to
 * contentView. The loading text doubles as a retry prompt on network failure, and it is removed
 * from the layout and nulled after most code-1 and all non-1 responses, so later loading or error
 * updates skip it. Deleting a list goes through a confirmation dialog and a server call before the
 * local list changes.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.SpacingItemDecoration;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.GetMyAlbumListAck;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <p>
 * <h1> 描述 </h1>   歌单列表
 */
public class AlbumListActivity extends BaseMusicActivity{

    RecyclerView recyclerView;
    AlbumAdapter adapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place on each load and shrinks
     * after a successful delete.
     */
    List<Sheet> sheets;
    /**
     * Create-list placeholder; non-null exactly while it is attached to contentView.
     */
    LinearLayout createAlbumLayout;
    /**
     * Becomes null once a response removes it from the layout, which is why every use checks for
     * null first.
     */
    TextView loadingText;
    private ImageView addButton;
    ViewGroup contentView;
    /**
     * A single shared instance; removing it before each add keeps exactly one decoration on the
     * RecyclerView instead of stacking copies.
     */
    SpacingItemDecoration itemDecoration = new SpacingItemDecoration();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_album_list);

        initTitleBar();
        setBottomControlVisible(true);

        sheets = new ArrayList<>();
        sheets.clear();

        contentView = (ViewGroup) findViewById(R.id.contentView_id);

        toolbarTitle.setText(R.string.my_song);
        loadingText = findViewById(R.id.album_list_loadtv);
        addButton = findViewById(R.id.right_iv);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.icon_creat_album_white);
        addButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.me_create_album_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        showLoadingText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a list created on CreateAlbumActivity appears when this
        // screen comes back to the front.
        loadMySheets();
    }

    private void loadMySheets(){
        SheetApi.getMySheets(this, new MyCallback<BaseAckMsg<GetMyAlbumListAck>>() {
            @Override
            public void onResult(int code, BaseAckMsg<GetMyAlbumListAck> result, int taskId) {
                final BaseAckMsg ackMsg = (BaseAckMsg) result;
                // A code of 1 is treated as success; any other code only removes the loading text
                // and leaves the current list untouched.
                if (code == 1) {
                    GetMyAlbumListAck ack = (GetMyAlbumListAck) ackMsg.getData();
                    // A null payload keeps the previous sheets but still removes the loading text
                    // below.
                    if (ack != null) {
                        sheets.clear();
                        sheets.addAll(ack.getList());
                        // Empty result: any existing adapter is notified and the placeholder is
                        // added once at 110 dp height. The early return then skips adapter
                        // creation and leaves loadingText hidden but still attached, so a later
                        // network error can show it again.
                        if (ack.getList().isEmpty()) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (createAlbumLayout == null) {
                                createAlbumLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_albumlist_creat_newalbum, null);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(AlbumListActivity.this, 110.0F));
                                contentView.addView(createAlbumLayout, layoutParams);
                                createAlbumLayout.setOnClickListener(AlbumListActivity.this);
                            }
                            if (loadingText != null) {
                                loadingText.setVisibility(View.GONE);
                                loadingText.setOnClickListener(null);
                            }
                            return;
                        } else {
                            // Non-empty result: drop the placeholder left by an earlier empty load
                            // or by a delete that emptied the list.
                            if (createAlbumLayout != null){
                                contentView.removeView(createAlbumLayout);
                                createAlbumLayout.setOnClickListener(null);
                                createAlbumLayout = null;
                            }
                        }
                        // A new adapter is built on every non-empty load, so the listener below is
                        // reattached each time as well.
                        adapter = new AlbumAdapter(AlbumListActivity.this, sheets);
                        recyclerView.setAdapter(adapter);
                        // Spacing of 80 dp converted to pixels, paired with the adapter's span
                        // count.
                        itemDecoration.setSpacingAndSpanCount(DensityUtil.dipToPx(AlbumListActivity.this, 80.0F), adapter.getSpanCount());
                        recyclerView.removeItemDecoration(itemDecoration);
                        recyclerView.addItemDecoration(itemDecoration);
                        adapter.listener = new AlbumAdapter.OnAlbumItemListener() {
                            @Override
                            public void onItemClick(Sheet sheet) {
                                // Below API 21 only this overload opens the detail page, without
                                // an image view; from API 21 the overload below does it and passes
                                // the clicked ImageView. Both use type 2.
                                if (sheet != null && Build.VERSION.SDK_INT < 21) {
                                    AlbumDetailActivity.start(AlbumListActivity.this, sheet.getSheetId(), 2, sheet.getMusicCount(), sheet.getSheetName(), sheet.getSheetPic(), null);
                                }
                            }

                            @Override
                            public void onItemClick(Sheet sheet, ImageView imageView) {
                                if (sheet != null && Build.VERSION.SDK_INT >= 21) {
                                    AlbumDetailActivity.start(AlbumListActivity.this, sheet.getSheetId(), 2, sheet.getMusicCount(), sheet.getSheetName(), sheet.getSheetPic(), imageView);
                                }
                            }

                            @Override
                            public void onItemDelete(final Sheet sheet) {
                                // The cancel side only dismisses the dialog; the delete side
                                // starts the server call.
                                final DeleteConfirmDialog dialog = new DeleteConfirmDialog(AlbumListActivity.this, R.string.delete, "确定删除当前歌单吗？", R.string.dialog_moment_confirm);
                                dialog.setLeftText("取消");
                                dialog.setRightText("删除");
                                dialog.setRightTextColor(Color.RED);
                                dialog.setLeftClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SheetApi.deleteSheet(AlbumListActivity.this, sheet.getSheetId(), new MyCallback<BaseAckMsg<Object>>() {
                                            @Override
                                            public void onResult(int code, BaseAckMsg<Object> result, int taskId) {
                                                final BaseAckMsg ackMsg = (BaseAckMsg) result;
                                                // On success a SearchEvent is posted, the sheet is
                                                // removed locally and the decoration is reapplied
                                                // with the adapter's current span count; if the
                                                // removal leaves the list empty, the placeholder is
                                                // added as in the empty-load path.
                                                if (code == 1) {
                                                    new SearchEvent().post();
                                                    ToastUtils.show("删除成功");
                                                    sheets.remove(sheet);
                                                    adapter.notifyDataSetChanged();
                                                    itemDecoration.setSpacingAndSpanCount(DensityUtil.dipToPx(AlbumListActivity.this, 80.0F), adapter.getSpanCount());
                                                    recyclerView.removeItemDecoration(itemDecoration);
                                                    recyclerView.addItemDecoration(itemDecoration);
                                                    if (sheets.isEmpty()){
                                                        if (createAlbumLayout == null) {
                                                            createAlbumLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_albumlist_creat_newalbum, null);
                                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(AlbumListActivity.this, 110.0F));
                                                            contentView.addView(createAlbumLayout, layoutParams);
                                                            createAlbumLayout.setOnClickListener(AlbumListActivity.this);
                                                        }
                                                    }
                                                } else {
                                                    // On failure the server's message is shown and the
                                                    // list stays unchanged.
                                                    ToastUtils.show(ackMsg.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int taskId) {

                                            }
                                        });
                                    }
                                });
                                dialog.show();
                            }
                        };
                    }
                    // After any code-1 response that did not take the empty-list return, the
                    // loading text is taken out of contentView for good.
                    if (loadingText != null) {
                        loadingText.setVisibility(View.GONE);
                        loadingText.setOnClickListener(null);
                        if (contentView != null) {
                            contentView.removeView(loadingText);
                            loadingText = null;
                        }
                    }
                } else {
                    if (loadingText != null) {
                        loadingText.setVisibility(View.GONE);
                        loadingText.setOnClickListener(null);
                        if (contentView != null) {
                            contentView.removeView(loadingText);
                            loadingText = null;
                        }
                    }
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int taskId) {
                if (createAlbumLayout != null) {
                    contentView.removeView(createAlbumLayout);
                    createAlbumLayout.setOnClickListener(null);
                    createAlbumLayout = null;
                }
                if (loadingText != null) {
                    loadingText.setText("网络已断开,请检查网络\n点击屏幕刷新重试");
                    loadingText.setVisibility(View.VISIBLE);
                    loadingText.setOnClickListener(AlbumListActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Retry from the error prompt: show the loading text again and refetch.
            case R.id.album_list_loadtv:
                showLoadingText();
                loadMySheets();
                break;
            case R.id.album_list_null_layout:
            case R.id.right_iv:
                // Opening the create screen requires an available network; without one the tap
                // does nothing.
                if (NetworkUtils.isNetworkAvailable(AlbumListActivity.this)) {
                    intent = new Intent(AlbumListActivity.this, CreateAlbumActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_bottom_in, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once loadingText has been removed. Clearing the click listener stops a tap
     * during loading from starting a second request.
     */
    private void showLoadingText() {
        if (loadingText != null) {
            loadingText.setText("努力加载中...");
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setOnClickListener(null);
        }
    }
}
