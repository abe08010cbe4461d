/*
 * Builds the search landing screen with three sections: hot words, hot books and recent searches.
 * onCreateView inflates the layout and wires the history adapter and click listeners. It then
 * fires three independent requests, and their callbacks write back into the package-visible fields
 * here. searchWords is shared: the history and delete callbacks change its contents and pass it
 * back to historyAdapter. Only the hot-words section has an error panel with retry, which
 * RetryClickListener drives by calling loadHotWords again.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.anim.AnimationUtils2;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.SearchRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.GetHotWordsAck;
import com.cmcc.andmusic.soundbox.module.music.bean.HotWords;
import com.cmcc.andmusic.soundbox.module.music.bean.SearchWords;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.RecentSearchAdapter;
import com.cmcc.andmusic.soundbox.module.music.view.DividerItemDecoration;
import com.cmcc.andmusic.soundbox.module.music.view.MyFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索页面
 */

public final class HotSearchFragment extends MvpFragment {
    /**
     * Spinner for the hot-words section; it is started in loadHotWords and stopped by that
     * request's callback.
     */
    private ImageView hotWordLoadingImg;
    /**
     * Package-visible so HotBooksCallback can stop its animation when the books reply arrives.
     */
    ImageView hotBooksLoadingImg;
    /**
     * Error panel for hot words; it is shown on a failed hot-words request, and tapping it
     * retries.
     */
    LinearLayout hotWordErrorView;

    private MyFlowLayout hotWordFlowLayout;
    MyFlowLayout hotBooksFlowLayout;

    /**
     * Bound to searchWords; callbacks pass the list back in after changing it.
     */
    RecentSearchAdapter historyAdapter;
    /**
     * The one list shared by the adapter and the history and delete callbacks; it is assigned only
     * in onCreateView and otherwise cleared and refilled.
     */
    List<SearchWords> searchWords;
    private RecyclerView historyRecycler;
    /**
     * Hidden until the history request returns a non-empty list.
     */
    LinearLayout deleteAllView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getClass().getSimpleName();
        // Inflated with a null parent, so the root's layout_ attributes from XML are not applied.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_hot_word_and_history, null);
        View inflate = rootView;
        hotWordLoadingImg = (ImageView) inflate.findViewById(R.id.hot_word_loading_img);
        hotBooksLoadingImg = (ImageView) inflate.findViewById(R.id.hot_books_loading_img);
        hotWordLoadingImg.setVisibility(View.INVISIBLE);
        hotBooksLoadingImg.setVisibility(View.INVISIBLE);
        hotWordFlowLayout = (MyFlowLayout) inflate.findViewById(R.id.hot_word_flow_layout);
        hotBooksFlowLayout = (MyFlowLayout) inflate.findViewById(R.id.hot_books_flow_layout);
        historyRecycler = (RecyclerView) inflate.findViewById(R.id.search_history_recycler);
        searchWords = new ArrayList<>();
        searchWords.clear();
        historyAdapter = new RecentSearchAdapter(getActivity(), searchWords);
        historyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.addItemDecoration(new DividerItemDecoration(getContext()));
        deleteAllView = (LinearLayout) inflate.findViewById(R.id.delete_all_search);
        deleteAllView.setOnClickListener(new DeleteAllClickListener(this));
        hotWordErrorView = (LinearLayout) inflate.findViewById(R.id.hot_word_exception);
        hotWordErrorView.setVisibility(View.GONE);
        hotWordErrorView.setOnClickListener(new RetryClickListener(this));
        // Hot words load through loadHotWords so the retry panel can rerun the same path; hot
        // books and history are posted inline below and have no retry.
        loadHotWords();
        AnimationUtils2.startAnimation(activity, hotBooksLoadingImg);
        if (hotWordErrorView.getVisibility() == View.VISIBLE) {
            hotWordErrorView.setVisibility(View.INVISIBLE);
        }
        // The hot-books request is tagged with the fragment, while the history request below is
        // tagged with the activity, so cancelling by one tag does not stop the other.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/bookSearch/getHotestTen"))
                .tag(this)
                .params(AppUtil.getSessionParams(BaseApplication.getInstance()));
        PostFormBuilder builder1 = builder;
        builder1.build().execute(new HotBooksCallback(this));
        // Kept hidden until SearchHistoryCallback finds at least one entry, so an empty history
        // offers no clear-all action.
        deleteAllView.setVisibility(View.INVISIBLE);
        PostFormBuilder builder2 = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/search/latestTenLog"))
                .tag(getActivity())
                .params(AppUtil.getSessionParams(BaseApplication.getInstance()));
        builder2.build().execute(new SearchHistoryCallback(this));
        return rootView;
    }

    /**
     * Starts the hot-words spinner, hides a visible error panel and requests the top hot words.
     * The anonymous callback mirrors HotBooksCallback, except that it tags entries with type 1
     * and, on a transport failure, shows the error panel so the user can tap to retry. Called from
     * onCreateView and from RetryClickListener.
     */
    final void loadHotWords() {
        AnimationUtils2.startAnimation(activity, hotWordLoadingImg);
        if (hotWordErrorView.getVisibility() == View.VISIBLE) {
            hotWordErrorView.setVisibility(View.INVISIBLE);
        }
        SearchRequests.getHotestTen(getActivity(), new MyCallback<BaseAckMsg<GetHotWordsAck>>() {
            @Override
            public void onResult(int what, BaseAckMsg<GetHotWordsAck> obj, int position) {
                BaseAckMsg baseAckMsg = (BaseAckMsg) obj;
                hotWordLoadingImg.clearAnimation();
                hotWordLoadingImg.setVisibility(View.INVISIBLE);
                if (what == 1) {
                    if (baseAckMsg.getData() != null) {
                        GetHotWordsAck getTopSheetsAck = (GetHotWordsAck) baseAckMsg.getData();
                        if (getTopSheetsAck.getList() != null && !getTopSheetsAck.getList().isEmpty()) {
                            // Skips drawing when the fragment is detached, since getResources()
                            // and getActivity() need it attached.
                            if (isAdded()) {
                                hotWordErrorView.setVisibility(View.GONE);
                                List<HotWords> temps = new ArrayList<>();
                                for (HotWords rankingItem : getTopSheetsAck.getList()) {
                                    rankingItem.setHotWordType(1);
                                    temps.add(rankingItem);
                                }
                                MyFlowLayout flowLayout = hotWordFlowLayout;
                                // Clearing first keeps a retry from duplicating chips.
                                flowLayout.removeAllViews();
                                for (int i = 0; i < temps.size(); i++) {

                                    TextView view = new TextView(getActivity());
                                    HotWords hotWords = temps.get(i);
                                    view.setText(hotWords.getHotWord());
                                    view.setTextColor(getResources().getColor(R.color.text_color_black));
                                    view.setTextSize(14);
                                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.hot_words_bg));
                                    view.setTag(hotWords.getHotWord());
                                    view.setOnClickListener(new HotWordClickListener(HotSearchFragment.this, hotWords));
                                    flowLayout.addView(view);
                                }
                            }
                        }
                    }
                } else {
                    // A non-success code does not show the retry panel; only onErrors does.
                    toast(baseAckMsg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
                hotWordLoadingImg.clearAnimation();
                hotWordLoadingImg.setVisibility(View.INVISIBLE);
                hotWordErrorView.setVisibility(View.VISIBLE);
            }
        });
    }
}
