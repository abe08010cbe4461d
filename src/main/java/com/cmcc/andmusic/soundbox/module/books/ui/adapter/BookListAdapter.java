/*
 * Binds a list of books into a RecyclerView through the shared header/footer adapter. Each row is
 * inflated from a layout and shows the book's cover with rounded corners and the book's name. A
 * tap on a row is passed to the optional listener along with the cover image view. If no listener
 * is set, the tap does nothing.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;

import java.util.List;

public final class BookListAdapter extends HeaderFooterAdapter
{
        /**
         * Holds the cover and name views of one row, looked up once when the row is inflated.
         */
        final class BookItemViewHolder extends HeaderFooterViewHolder
        {
                public BookItemViewHolder(View itemView)
                {
                        super(itemView);
                        bookIcon = (ImageView) itemView.findViewById(R.id.book_icon);
                        bookName = (TextView) itemView.findViewById(R.id.book_name);
                }

                ImageView bookIcon;
                private TextView bookName;
        }

        private Context       context;

        /**
         * Callback for row taps; it receives the cover view as well as the tapped book.
         */
        public interface OnBookClickListener
        {
                public void onBookClick(View cover, BookInfo info);
        }

        /**
         * The owner assigns this directly after construction. It is read when a tap happens, not
         * when the row is bound, so setting it after binding still takes effect.
         */
        OnBookClickListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent)
        {
                View view = LayoutInflater.from(context).inflate(R.layout.item_booklist_info, parent, false);
                return new BookItemViewHolder(view);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, Object data)
        {
                final BookInfo bookInfo = (BookInfo) data;
                final BookItemViewHolder bookHolder = (BookItemViewHolder) holder;
                ImageLoader.loadRoundedWithRadius(bookHolder.bookIcon, bookInfo.getContentPicUrl(), -1);
                bookHolder.bookName.setText(bookInfo.getContentName());
                // A new click listener is attached on every bind and replaces the old one, so a
                // recycled row always reports the book it now shows.
                bookHolder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                                @Override
                                public void onClick(View view)
                                {
                                        if (listener != null)
                                                listener.onBookClick(bookHolder.bookIcon, bookInfo);
                                }
                        });
        }

        public BookListAdapter(Context ctx, List<BookInfo> bookList)
        {
                // The list goes into the inherited items field, and the context is kept for
                // inflating rows.
                items = bookList;
                this.context = ctx;
        }
}
