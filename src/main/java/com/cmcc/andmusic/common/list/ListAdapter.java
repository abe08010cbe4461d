/*
 * Base for list adapters that hold their rows in a List. A null list is replaced by an empty one,
 * so the count starts at 0. Each item's id is its position.
 */
package com.cmcc.andmusic.common.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public ListAdapter(Context context, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // Because of this fallback, subclasses can read items without a null check after
        // construction.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
