/*
 * Serves a list of items to a RecyclerView, with an optional header row at position 0 and an
 * optional footer row at the last position. View type 0 marks the header, 1 the footer and 2 a
 * data row. Data rows get their holder from the subclass's onCreateItemViewHolder and their
 * content from bindItem, which receives the index into items rather than the adapter position.
 * Every position lookup must allow for the header shifting data rows down by one.
 */
package com.cmcc.andmusic.common.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setItems stores the caller's list itself, not a copy, and getItems returns this same list.
     */
    protected List<T> items = new ArrayList<T>();
    protected View headerView;
    protected View footerView;
    /**
     * This is read when a row is bound, so rows bound while it was null get no click handler until
     * they are bound again.
     */
    public OnItemClickListener<T> onItemClickListener;
    private ItemLongClickListener<T> onItemLongClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public interface ItemLongClickListener<T> {
    }

    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HeaderFooterAdapter() {
    }

    /**
     * After clearing, the count is one smaller, so the old footer's index is the new count. With 3
     * items and a footer, it passes 3.
     */
    public final void removeFooter() {
        footerView = null;
        notifyItemRemoved(getItemCount());
    }

    public void setItems(List<T> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    public final List<T> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 makes a header holder only while a header view exists; otherwise the type falls
        // through to the subclass's item holder.
        if (headerView != null && viewType == 0) {
            holder = new HeaderFooterViewHolder(headerView);
        } else if (footerView != null && 1 == viewType) {
            holder = new HeaderFooterViewHolder(footerView);
        } else {
            holder = onCreateItemViewHolder(parent);
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no item, so they have nothing to bind.
        if (getItemViewType(position) == 0 || 1 == getItemViewType(position)) {
            return;
        }

        if (this.items.isEmpty()) {
            return;
        }

        // With a header, adapter position 3 maps to items index 2.
        int index = holder.getAdapterPosition();
        if (headerView != null) {
            index -= 1;
        }

        // The click handler captures this index and item, so it reports the row as it was when
        // bound.
        final int index_ = index;
        final T item = this.items.get(index_);
        this.bindItem(holder, index_, item);

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    onItemClickListener.onItemClick(index_, item);
                }
            });
        }

        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public final boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 3 items, a header and a footer, the count is 3 + 1 + 1 = 5.
        int size = items.size();

        int headerSize = 0;
        if (null != headerView) {
            headerSize++;
        }
        int footerSize = 0;
        if (null != footerView) {
            footerSize++;
        }
        return size + headerSize + footerSize;
    }

    @Override
    public final int getItemViewType(int position) {
        int type;
        // With 3 items, a header and a footer, position 0 gives 0, position 4 gives 1, and
        // positions 1 to 3 give 2.
        if (headerView != null && position == 0) {
            type = 0;
        } else if (footerView != null && getItemCount() - 1 == position) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    /**
     * 绑定数据,填充数据到列表项上
     */
    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);

}
