/*
 * Shows category groups as titled sections, each with a nested three-column grid of its child
 * categories. On every bind, bindItem builds a new GridLayoutManager and a new MoreTypeAdapter
 * over that group's children and installs them on the row's RecyclerView. As a result, a recycled
 * row drops the grid of the group it showed before.
 */
package com.cmcc.andmusic.soundbox.module.books.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.soundbox.module.books.presenter.TypePresenter;

import java.util.List;

public final class MoreTypeGroupAdapter extends HeaderFooterAdapter {
    private Context context;//上下文

    public MoreTypeGroupAdapter(Context context, List<TypePresenter.TypeGroup> typeGroups) {
        this.items = typeGroups;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        //创建ViewHolder,相当于getView()
        View view = LayoutInflater.from(context).inflate(R.layout.item_moretype_book, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        final TypePresenter.TypeGroup child = (TypePresenter.TypeGroup) item;
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        // The title comes from the group's typeInfo, and the cells come from getChildren.
        groupHolder.titleText.setText(child.typeInfo.getTypeName());
        // Three cells per row, so seven children fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        groupHolder.recyclerView.setLayoutManager(gridLayoutManager);
//        是否获取焦点
        groupHolder.recyclerView.setFocusable(false);
        //设置适配器
        MoreTypeAdapter childAdapter = new MoreTypeAdapter(context, child.getChildren());
        // Replaces any adapter left on this holder by an earlier group.
        groupHolder.recyclerView.setAdapter(childAdapter);

    }

    /**
     * Holds the section title and the nested grid, looked up by id once per row view.
     */
    final class GroupViewHolder extends HeaderFooterViewHolder {
        private TextView titleText;
        private RecyclerView recyclerView;

        public GroupViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.moretype_item_tv);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.moretype_item_recycler);
        }
    }
}
