/*
 * Shows book categories as rows. Each row has a category icon, a name, a "more" button and a
 * nested three-column grid of that category's books, driven by a BookListAdapter. A tap on "more"
 * opens the list screen for that category by name. A tap on a book opens its detail screen and
 * passes along the book's id, name, picture URL and cover view. Both taps act only when the
 * network is available; otherwise they are ignored with no feedback. The held Activity is used for
 * inflating rows, checking the network and launching screens.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.BooksTypeDetails;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.books.ui.ListenBooksItemMoreActivity;

import java.util.List;

public final class BooksAdapter extends HeaderFooterAdapter
{
        /**
         * Holds the icon, name, "more" button and nested grid views of one category row.
         */
        final class TypeDetailViewHolder extends HeaderFooterViewHolder
        {
                public TypeDetailViewHolder(View itemView)
                {
                        super(itemView);
                        coverImage = (ImageView) itemView.findViewById(R.id.book_typ_detail_img_ico);
                        typeName = (TextView) itemView.findViewById(R.id.book_type_detail_typename);
                        moreButton = (TextView) itemView.findViewById(R.id.book_type_detail_more);
                        contentList = (RecyclerView) itemView.findViewById(R.id.book_type_detail_ry);
                }

                private ImageView coverImage;
                private TextView typeName;
                private TextView moreButton;
                private RecyclerView contentList;
        }

        /**
         * This is an Activity rather than a plain Context because it is passed to the
         * screen-launching calls.
         */
        Activity        activity;

        public BooksAdapter(Activity ctx, List<BooksTypeDetails> booksTypeList)
        {
                items = booksTypeList;
                activity = ctx;
        }

        /**
         * Replaces the category list and calls notifyDataSetChanged, so every row rebuilds its
         * nested grid.
         */
        public void updateItems(List<BooksTypeDetails> datas)
        {
                items = datas;
                notifyDataSetChanged();
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, Object data)
        {
                final BooksTypeDetails details = (BooksTypeDetails) data;
                TypeDetailViewHolder itemHolder = (TypeDetailViewHolder) holder;
                ImageLoader.load(itemHolder.coverImage, details.getTypePic());
                itemHolder.typeName.setText(details.getTypeName());
                itemHolder.moreButton.setOnClickListener(new View.OnClickListener()
                        {

                                @Override
                                public void onClick(View view)
                                {
                                        // The category name is captured from this bind's details,
                                        // so a recycled row opens the category it currently shows.
                                        if (NetworkUtils.isNetworkAvailable(activity))
                                                ListenBooksItemMoreActivity.launch(activity, details.getTypeName());
                                }
                        });

                // A new layout manager and a new BookListAdapter are created on every bind. This
                // way a recycled row shows the new category's books and never the previous
                // category's.
                GridLayoutManager lm = new GridLayoutManager(activity, 3);
                itemHolder.contentList.setLayoutManager(lm);
                // The nested grid is made non-focusable, so it does not take focus away within the
                // outer list.
                itemHolder.contentList.setFocusable(false);
                BookListAdapter adapter = new BookListAdapter(activity, details.getContentList());
                itemHolder.contentList.setAdapter(adapter);
                // Assigning the listener after setAdapter still works, because BookListAdapter
                // reads it only when a tap occurs.
                adapter.listener = new BookListAdapter.OnBookClickListener()
                {

                        @Override
                        public void onBookClick(View cover, BookInfo info)
                        {
                                if (NetworkUtils.isNetworkAvailable(activity))
                                        BooksDetailActivity.startDetail(activity, info.getContentId(), info.getContentName(), info.getContentPicUrl(), cover,false);
                        }
                };
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent)
        {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_recycle_booktype_detail, parent, false);
                return new TypeDetailViewHolder(view);
        }

}
