/*
 * Lists books with a cover, name, description and reader line, optionally after a header row at
 * position 0. With hasHeader set, every position shifts by one, so row n shows books.get(n - 1).
 * When a section title is given, the three text lines are drawn through HighlightTextUtils with
 * that title; otherwise they are set as plain text. Only BookHolder rows are filled in; the header
 * row is inflated as a SubscribeBookHolder and left as inflated. Tapping a book passes its cover
 * view and data to itemClickListener.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.utils.HighlightTextUtils;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

/**
 * 书籍列表适配器
 */
public final class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the caller; while it is null, taps on rows do nothing.
     */
    public OnBookClickListener itemClickListener;
    /**
     * Only setBooks changes this, so both constructors leave it false.
     */
    boolean hasHeader;
    private Context context;
    private List<BookInfo> books;
    /**
     * Only the three-argument constructor sets this.
     */
    private String sectionTitle;

    public BookListAdapter(Context context, List<BookInfo> books) {
        this.context = context;
        this.books = books;
    }

    /**
     * Replaces the list reference and the header flag together; the list is not copied.
     */
    public final void setBooks(List<BookInfo> books, boolean hasHeader) {
        this.books = books;
        notifyDataSetChanged();
        this.hasHeader = hasHeader;
    }

    public BookListAdapter(Context context, List<BookInfo> books, String sectionTitle) {
        this.context = context;
        this.books = books;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a book row; any other type inflates the subscribe layout.
        RecyclerView.ViewHolder holder = viewType == 1 ? new BookHolder(LayoutInflater.from(context).inflate(R.layout.book_list_item, parent, false))
                : new SubscribeBookHolder(LayoutInflater.from(context).inflate(R.layout.book_subscribe_item, parent, false));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookHolder) {
            final BookHolder bookHolder = (BookHolder) holder;
            BookInfo bookInfo;
            // With a header, position 1 shows books.get(0); without one, position 0 shows
            // books.get(0).
            if (hasHeader) {
                bookInfo = books.get(position - 1);
            } else {
                bookInfo = books.get(position);
            }
            // Null entries get no cover, text or click listener.
            if (bookInfo != null) {
                ImageLoader.loadBookCover(bookHolder.icon, bookInfo.getContentPicUrl());
                // Plain text is used when StringUtil.isEmpty reports no section title.
                if (StringUtil.isEmpty(sectionTitle)) {
                    bookHolder.nameText.setText(bookInfo.getContentName());
                    bookHolder.descText.setText(bookInfo.getShortRecommend());
                    bookHolder.authorText.setText(context.getString(R.string.book_reader, bookInfo.getReaderName()));
                } else {
                    HighlightTextUtils.highlight(bookHolder.nameText, bookInfo.getContentName(), sectionTitle);
                    HighlightTextUtils.highlight(bookHolder.descText, bookInfo.getShortRecommend(), sectionTitle);
                    // The reader line is formatted from the resource first, so the highlight
                    // search covers the full shown text.
                    HighlightTextUtils.highlight(bookHolder.authorText, context.getString(R.string.book_reader, bookInfo.getReaderName()), sectionTitle);
                }
                // A separate final local is what the anonymous click listener captures.
                final BookInfo finalBookInfo = bookInfo;
                bookHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The cover ImageView is passed as the view, not the whole row.
                            itemClickListener.onItemClick(bookHolder.icon, finalBookInfo);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final int getItemCount() {
        // One extra row for the header: 3 books with a header give 4 rows.
        return hasHeader ? books.size() + 1 : books.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 appears only at position 0 and only when hasHeader is set; every other position
        // is a book row.
        return hasHeader && position == 0 ? 0 : 1;
    }

    public interface OnBookClickListener {
        void onItemClick(View view, BookInfo bookInfo);

    }

    /**
     * 书架Holder
     */
    public static final class SubscribeBookHolder extends RecyclerView.ViewHolder {
        /**
         * Uses the same view ids as BookHolder, looked up in the subscribe layout.
         */
        ImageView icon;
        TextView nameText;
        TextView descText;
        TextView authorText;
        RelativeLayout itemLayout;

        public SubscribeBookHolder(View view) {
            super(view);
            icon = ((ImageView) view.findViewById(R.id.book_icon));
            nameText = ((TextView) view.findViewById(R.id.book_name));
            descText = ((TextView) view.findViewById(R.id.book_desc));
            authorText = ((TextView) view.findViewById(R.id.book_author));
            itemLayout = (RelativeLayout) view.findViewById(R.id.book_layout);
        }
    }

    /**
     * Holder
     */
    public static final class BookHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView descText;
        TextView authorText;
        RelativeLayout itemLayout;

        public BookHolder(View view) {
            super(view);
            icon = ((ImageView) view.findViewById(R.id.book_icon));
            nameText = ((TextView) view.findViewById(R.id.book_name));
            descText = ((TextView) view.findViewById(R.id.book_desc));
            authorText = ((TextView) view.findViewById(R.id.book_author));
            itemLayout = (RelativeLayout) view.findViewById(R.id.book_layout);
        }
    }

}
