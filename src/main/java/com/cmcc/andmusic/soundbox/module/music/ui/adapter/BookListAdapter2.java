/*
 * Shows a short preview of the user's book list in a RecyclerView: up to three book rows, then one
 * extra button row when the list holds more than three. Book rows load the cover, name and short
 * text from a BookInfo, and a tap opens that book's detail screen. The button row opens the full
 * listening list screen. The adapter and setData share a single books list reference.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.ui.BooksDetailActivity;
import com.cmcc.andmusic.soundbox.module.books.ui.ListenBooksItemMoreActivity;

import java.util.ArrayList;
import java.util.List;

public final class BookListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<BookInfo> books = new ArrayList<>();
    Activity activity;
    /**
     * Row type codes. Only VIEW_TYPE_MORE is tested in onCreateViewHolder, so any other type gets
     * a book row.
     */
    private int VIEW_TYPE_BOOK=1, VIEW_TYPE_MORE=2;
    /**
     * The list is stored as passed, not copied, and must not be null because getItemCount calls
     * size on it.
     */
    public BookListAdapter2(Activity activity, List<BookInfo> books){
        this.activity = activity;
        this.books = books;
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setData(List<BookInfo> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_MORE){
            View view = LayoutInflater.from(activity).inflate(R.layout.my_all_common_item, parent, false);
            viewHolder = new MoreViewHolder(view);
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.my_book_list_item, parent, false);
            viewHolder = new BookViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The button row never reads books, so its position 3 does not index the list even though
        // a fourth book exists there.
        if (holder instanceof MoreViewHolder){
            ((MoreViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListenBooksItemMoreActivity.launchFromHome(activity,"我的听书");
                }
            });
        }else {
            final BookViewHolder bookHolder = (BookViewHolder) holder;
            // position is 0 to 2 here. For example, with five books the count is 4: positions 0, 1
            // and 2 are books and 3 is the button.
            final BookInfo info = books.get(position);
            // A null entry leaves a recycled row showing its previous book and click listener.
            if (info != null) {
                ImageLoader.loadBookCover(bookHolder.icon, info.getContentPicUrl());
                bookHolder.name.setText(info.getContentName());
                bookHolder.desc.setText(info.getShortRecommend());
                bookHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BooksDetailActivity.startDetail(activity,info.getContentId(),info.getContentName(),info.getContentPicUrl(),bookHolder.icon, true);
                    }
                });
            }
        }
    }

    // At most three books, plus a "more" entry when there are more than three
    @Override
    public int getItemCount() {
        int size = books.size();
        // With two books there are two rows. With four books there are four rows, and the fourth
        // is the button instead of the fourth book.
        return size>3?4:size;
    }

    @Override
    public int getItemViewType(int position) {
        return position>2?VIEW_TYPE_MORE:VIEW_TYPE_BOOK;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow row slots, not books, so they change when the list changes.
        return position;
    }

    public static final class BookViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView name,desc;
        RelativeLayout layout;

        public BookViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.book_icon);
            name = itemView.findViewById(R.id.book_name);
            desc = itemView.findViewById(R.id.book_desc);
            layout = itemView.findViewById(R.id.book_layout);
        }
    }
    public static final class MoreViewHolder extends RecyclerView.ViewHolder{
        Button button;
        public MoreViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.all_btn);
        }
    }
}
