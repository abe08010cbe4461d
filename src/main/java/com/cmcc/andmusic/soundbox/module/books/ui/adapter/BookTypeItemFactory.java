/*
 * Maps a view type number to a view holder that wraps the given item view: 1 gives a book-type
 * holder, 2 a type-detail holder and 3 a book holder. Any other value returns null, so callers may
 * only pass these three types.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.view.View;

import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ViewHolderFactory;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder.BookTypeDetailViewHolder;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder.BookTypeViewHolder;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder.BookViewHolder;

public final class BookTypeItemFactory implements ViewHolderFactory
{

        @Override
        public BaseViewHolder createViewHolder(int viewType, View itemView)
        {
                BaseViewHolder baseViewHolder = null;
                switch (viewType)
                {
                        case 1:
                                baseViewHolder = new BookTypeViewHolder(itemView);
                                break;
                        case 2:
                                baseViewHolder = new BookTypeDetailViewHolder(itemView);
                                break;
                        case 3:
                                baseViewHolder = new BookViewHolder(itemView);
                                break;
                        // An unknown view type falls through with baseViewHolder still null, and
                        // that null is returned.
                        default:
                }

                return baseViewHolder;

        }
}
