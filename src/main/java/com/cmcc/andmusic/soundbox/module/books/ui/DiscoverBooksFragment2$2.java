/*
 * Handles taps on grid cells by their item type. A type 1 cell carries a TypeListItemInfo and
 * opens either the full type list or one category's book list. A type 3 cell carries a BookInfo
 * and opens the book detail screen, and every other type is ignored. Both kinds of tap do nothing
 * when the network is unavailable.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.TypeListItemInfo;

final class DiscoverBooksFragment2$2 implements PerfectRecyclerAdapter.OnItemClickCallback {
    final /* synthetic */ DiscoverBooksFragment2 fragment;

    DiscoverBooksFragment2$2(DiscoverBooksFragment2 discoverBooksFragment2) {
        this.fragment = discoverBooksFragment2;
    }

    @Override // com.cmcc.andmusic.common.list.PerfectRecyclerAdapter.OnItemClickCallback
    public final <T> void onItemClick(View view, int pos, ItemModel<T> item) {
        switch (item.itemType) {
            case 1:
                if (NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
                    TypeListItemInfo typeListItemInfo = (TypeListItemInfo) item.data;
                    // The "更多分类" cell added after fewer types, or the nameless placeholder at
                    // position 9, opens the full type list instead of a single category.
                    if ("更多分类".equals(typeListItemInfo.getTypeid()) || pos == 9 && StringUtil.isEmpty(typeListItemInfo.getTypeName())) {
                        BookMoreTypeActivity.start(this.fragment.getActivity());
                        return;
                    }
                    // A category with an empty name opens nothing; otherwise its name is the only
                    // key handed to ListenBooksItemMoreActivity.
                    if (!StringUtil.isEmpty(typeListItemInfo.getTypeName())) {
                        ListenBooksItemMoreActivity.launch(this.fragment.getActivity(), typeListItemInfo.getTypeName());
                        return;
                    }
                    return;
                }
                return;
            // Type 2 cells, which span the full row in the span lookup, fall through to default
            // and do nothing.
            case 2:
            default:
                return;
            case 3:
                // The fast double click check runs first, so a rapid second tap returns without
                // the network being checked.
                if (!StatusBarHelper.isFastDoubleClick() && NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
                    BookInfo bookInfo = (BookInfo) item.data;
                    // The tapped cell's book_icon view is passed to startDetail along with the
                    // book's id, name and picture URL.
                    BooksDetailActivity.startDetail(this.fragment.getActivity(), bookInfo.getContentId(), bookInfo.getContentName(), bookInfo.getContentPicUrl(), view.findViewById(R.id.book_icon), false);
                    return;
                }
                return;
        }
    }
}
