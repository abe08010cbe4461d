/*
 * Shows the full list of book type groups in a vertical list. onCreate sets up the views and an
 * adapter that starts from the presenter's typeGroups list, then asks the presenter to load. The
 * presenter answers through showTypeGroups with either a list or a message, or through
 * showLoadError. Both showTypeGroups outcomes remove the loading label from the root layout. The
 * error path instead turns that label into a tap-to-retry prompt that calls loadTypeGroups again.
 * loadingTv is the shared state: once removed it is null for the rest of the activity's life.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.books.presenter.TypePresenter;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.MoreTypeGroupAdapter;
import com.cmcc.andmusic.soundbox.module.books.view.TypeGroupView;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;

import java.util.List;

/**
 * 书籍类型页
 */

public class BookMoreTypeActivity extends BaseMusicActivity<TypeGroupView, TypePresenter> implements TypeGroupView {
    private MoreTypeGroupAdapter adapter;
    private RecyclerView moreTypeRecycler;
    TextView loadingTv;
    private ViewGroup rootView;

    @Override
    public final TypePresenter createPresenter() {
        return new TypePresenter();
    }

    /**
     * Starts the page with an empty Bundle of extras, so it takes no arguments.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BookMoreTypeActivity.class);
        Bundle bundle = new Bundle();
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booktype_more);
        setToolBarVisible(true);
        initTitleBar();
        rootView = (ViewGroup) findViewById(R.id.booktype_more_root);
        moreTypeRecycler = (RecyclerView) findViewById(R.id.moretype_recycler);
        loadingTv = (TextView) findViewById(R.id.tv_loading);
        // The adapter starts from the presenter's typeGroups list; showTypeGroups later replaces
        // its items through setItems.
        adapter = new MoreTypeGroupAdapter(this, presenterHolder.getPresenter().typeGroups);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        moreTypeRecycler.setLayoutManager(manager);
        moreTypeRecycler.setAdapter(adapter);
        lockBottomControl();
        toolbarTitle.setText("更多分类");
        // The load is requested last because the presenter's callbacks use adapter and loadingTv,
        // which must already be assigned.
        loadTypeGroups();
    }

    /**
     * Asks the presenter to load the type groups; it is used for the first load and for each
     * retry tap.
     */
    final void loadTypeGroups() {
        presenterHolder.getPresenter().loadTypes();
    }
    @Override
    public final void showTypeGroups(List<TypePresenter.TypeGroup> typeGroups, String message) {
        // A null list is the failure case and comes with a message to toast; a non-null list, even
        // an empty one, goes to the adapter.
        if (typeGroups != null) {
            removeLoadingView();
            adapter.setItems(typeGroups);
        } else {
            removeLoadingView();
            ToastUtils.show(message);
        }
    }


    @Override
    public final void showLoadError() {
        presenterHolder.getPresenter();
        // Keeps the loading label in place and reuses it as the retry prompt instead of removing
        // it.
        loadingTv.setText("网络出了点问题\n点击重新加载");
        loadingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                // Reads the field, so this throws if removeLoadingView has already nulled
                // loadingTv before the tap.
                loadingTv.setText("努力加载中...");
                // Clears the listener so further taps during the new request do not start more
                // loads.
                loadingTv.setOnClickListener(null);
                loadTypeGroups();
            }
        });
    }

    /**
     * Removes the label only when both it and rootView exist, then nulls loadingTv, so a second
     * call does nothing.
     */
    private void removeLoadingView() {
        if (loadingTv != null) {
            if (rootView != null) {
                rootView.removeView(loadingTv);
                loadingTv = null;
            }
        }
    }
}
