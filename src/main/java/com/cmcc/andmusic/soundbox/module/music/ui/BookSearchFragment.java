/*
 * Provides the book tab of a search. search() posts a form request to the book search endpoint
 * with session parameters, the keyword, the page number and a fixed page size of 20. Results are
 * appended to bookList, the same list the adapter from initAdapter displays. currentPage starts at
 * 1 and advances only while the server reports more pages, and canLoadMore follows the same test.
 * A network error shows the error view, and an empty page shows the no-result view.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.os.Bundle;
import android.view.View;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.SearchBookAck;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BaseSearchResultFragment;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BookListAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public final class BookSearchFragment extends BaseSearchResultFragment {
    BookListAdapter bookAdapter;
    /**
     * 1-based number of the next page to request.
     */
    int currentPage = 1;
    /**
     * This same list object is handed to the adapter, so appending to it and calling
     * notifyDataSetChanged updates the screen; nothing here clears it.
     */
    List<BookInfo> bookList = new ArrayList<>();

    /**
     * The keyword travels in the arguments under "key".
     */
    public static BookSearchFragment newInstance(String key) {
        BookSearchFragment fragment = new BookSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void search(final String name) {
        // Copies the page number before the request is sent.
        int page = currentPage;
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("searchName", name);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "20");
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/bookSearch/searchBookList")).tag(this)).params(params).build().execute(new MyCallback<BaseAckMsg<SearchBookAck>>() {
            @Override
            public void onErrors(Call call, Exception e, int id) {
                showNetError();
            }

            @Override
            public void onResult(int what, BaseAckMsg<SearchBookAck> result, int position) {
                // Stops the load-more indicator before any checks, so it also stops when the
                // result code is a failure.
                finishLoadMore();
                if (what != 1 || result == null) {
                    return;
                }
                // Only successful responses are written to the search log.
                recordSearchLog(name);
                // Example: with pageTotal 3 and currentPage 1, canLoadMore is true and the page
                // becomes 2. At page 3 it is false and the page stays 3.
                canLoadMore = currentPage < result.getData().getPageTotal();
                if (canLoadMore) {
                    currentPage++;
                }
                // A later empty page also triggers the no-result view, even if earlier pages
                // loaded.
                if (result.getData().getContentList().size() > 0) {
                    bookList.addAll(result.getData().getContentList());
                    bookAdapter.notifyDataSetChanged();
                    removeEmptyViews();
                } else {
                    showNoResult();
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        // The search keyword is passed to the adapter along with the shared list.
        bookAdapter = new BookListAdapter(activity, bookList, keyword);
        singerRecyclerView.setAdapter(bookAdapter);
        bookAdapter.itemClickListener = new BookListAdapter.OnBookClickListener() {
            @Override
            public void onItemClick(View view, BookInfo bookInfo) {
                BooksDetailActivity.startDetail(activity, bookInfo.getContentId(),
                        bookInfo.getContentName(), bookInfo.getContentPicUrl(), view);
            }
        };
        // The section title is hidden for book results.
        titleText.setVisibility(View.GONE);
    }
}
