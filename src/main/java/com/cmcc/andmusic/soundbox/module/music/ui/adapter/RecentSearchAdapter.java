/*
 * Shows recent search words, newest first, and lets the user delete one or search with it again.
 * The adapter is its own Comparator, ordering SearchWords by descending seq, and both the
 * constructor and setSearchWords sort the given list in place before showing it. Deleting a row
 * posts the word's seq to the server and removes the entry locally only after a success status.
 * Tapping a row posts that SearchWords object on the default EventBus for whichever subscriber
 * handles the search.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.SearchWords;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public final class RecentSearchAdapter extends RecyclerView.Adapter implements Comparator {
    /**
     * Replaced by the constructor with the caller's own list, which the sort then reorders.
     */
    List<SearchWords> searchWords = new ArrayList<>();
    /**
     * Passed as the tag of each delete request.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_search_item, parent, false);
        RecentSearchViewHolder holder = new RecentSearchViewHolder(view);
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        return;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecentSearchViewHolder holder1 = (RecentSearchViewHolder) holder;
        holder1.title.setText(searchWords.get(position).getSearchWord());
        holder1.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up when the button is tapped, using the position captured at
                // bind time.
                final SearchWords words = searchWords.get(position);
                postDeleteHistory(context, words.getSeq(), new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public void onResult(int status, BaseAckMsg<Object> obj, int tag) {
                        BaseAckMsg ackMsg = (BaseAckMsg) obj;
                        // Only status 1 counts as success. The record's delete() then runs and
                        // that same object is removed from the list, so removal does not depend on
                        // its current index.
                        if (status == 1) {
                            words.delete();
                            searchWords.remove(words);
                            RecentSearchAdapter.this.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(ackMsg.getMsg());
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int tag) {

                    }
                });
            }
        });
        holder1.recentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subscribers to SearchWords events receive the tapped entry; this adapter does
                // not start the search itself.
                EventBus.getDefault().post(searchWords.get(position));
            }
        });
    }

    /**
     * Builds a form POST from the session parameters plus searchId set to the word's seq, tags it
     * with the given context, and hands the response to callback.
     */
    private void postDeleteHistory(Context context, int seq, final MyCallback callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("searchId", String.valueOf(seq));
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/search/delById")).tag(context);
        builder.params(params).build().execute(callback);
    }

    @Override
    public int getItemCount() {
        return searchWords.size();
    }

    /**
     * Orders by seq, highest first: entries with seq 5, 9 and 2 sort as 9, 5, 2; equal seq values
     * compare as 0.
     */
    @Override
    public int compare(Object o, Object t1) {
        SearchWords arg1 = (SearchWords) o;
        SearchWords arg2 = (SearchWords) t1;
        if (arg1.getSeq() > arg2.getSeq()) {
            return -1;
        } else if (arg1.getSeq() < arg2.getSeq()) {
            return 1;

        }
        return 0;
    }

    public final class RecentSearchViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView menuButton;
        RelativeLayout recentLayout;
        public RecentSearchViewHolder(View itemView) {
            super(itemView);
            recentLayout = (RelativeLayout) itemView.findViewById(R.id.recent_search_layout);
            title = (TextView) itemView.findViewById(R.id.title);
            menuButton = (ImageView) itemView.findViewById(R.id.menu);
        }
    }

    /**
     * Sorts the passed list in place, so the caller's list also ends up newest first.
     */
    public RecentSearchAdapter(Activity activity, List<SearchWords> searchWords) {
        context=activity;
        this.searchWords = searchWords;
        Collections.sort(this.searchWords, this);
    }

    /**
     * Same in-place sort as the constructor, followed by a full refresh.
     */
    public void setSearchWords(List<SearchWords> searchWords) {
        this.searchWords = searchWords;
        Collections.sort(this.searchWords, this);
        this.notifyDataSetChanged();
    }

}
