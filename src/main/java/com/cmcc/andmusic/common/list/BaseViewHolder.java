package com.cmcc.andmusic.common.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected abstract void initView(View itemView);

    /**
     * @param recyclerAdapter The adapter; its dispatchViewClick forwards clicks on views inside the item
     * @param holder          ViewHolder
     * @param itemModel       Data model
     * @param position        Adapter position of the item
     * @param <V>             ViewHolder type
     */
    public abstract <V extends BaseViewHolder<T>> void bind(PerfectRecyclerAdapter recyclerAdapter, V holder, ItemModel<T> itemModel, int position);

    public BaseViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

}
