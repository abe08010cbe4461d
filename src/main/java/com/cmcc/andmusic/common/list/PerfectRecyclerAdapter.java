/*
 * Serves ItemModel rows to a RecyclerView and picks each row's layout by its itemType. setItems
 * and addItems pass each model through addItem, which records itemType to layoutResId in
 * viewTypeLayouts. onCreateViewHolder later inflates the recorded layout and asks the
 * ViewHolderFactory for a BaseViewHolder. That holder's bind receives this adapter, so clicks on
 * views inside a row can come back through dispatchViewClick. Header, footer and empty views use
 * reserved types: the header sits at position 0, the footer at the last position, and the empty
 * view at 0 when there is no header.
 */
package com.cmcc.andmusic.common.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class PerfectRecyclerAdapter extends RecyclerView.Adapter {

    protected List<ItemModel> items = new ArrayList<>();
    /**
     * Filled by registerViewType and emptied by setItems. A type stays registered until the next
     * setItems.
     */
    private SparseIntArray viewTypeLayouts = new SparseIntArray();
    protected Context context;
    /**
     * Builds holders only for data rows; special rows are wrapped here without it.
     */
    private ViewHolderFactory holderFactory;

    protected View headerView;
    protected View footerView;
		/**
		 * Set to null by addItem as soon as any non-null model is added.
		 */
		protected View emptyView;

    OnItemLongClickCallback onItemLongClickListener;

    //Single item click callback interface
    public interface OnItemClickCallback {
        <T> void onItemClick(View itemView, int position, ItemModel<T> itemModel);
    }

    public interface OnItemLongClickCallback {
        <T> boolean onLongClick();
    }

    //Click callback for views inside an item
    public interface OnItemViewClickListener {
        void onItemViewClick(View view, ItemModel itemModel);
    }

    //The number of header view and the foot view itemType
    private static final int HEADER_TYPE = 8911112;
    /**
     * Like HEADER_TYPE, these are tested in onCreateViewHolder before the registered layouts, so a
     * data itemType equal to one of them is treated as that special row while its view exists.
     */
    private static final int FOOTER_TYPE = 8911113;
	    private static final int EMPTY_TYPE = 8911114;
    public OnItemClickCallback onItemClickListener;
    public OnItemViewClickListener onItemViewClickListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	      BaseViewHolder holder;

        // Header and footer holders just wrap the stored view and bind nothing.
        if (headerView != null && HEADER_TYPE == viewType) {
					holder = new BaseViewHolder(headerView) {
				                @Override
				                public final void bind(PerfectRecyclerAdapter recyclerAdapter, BaseViewHolder holder_1, ItemModel itemModel, int position) {}

				                @Override
				                protected final void initView(View itemView) {}
				            };
        } else if (footerView != null && FOOTER_TYPE == viewType) {
	          holder = new BaseViewHolder(footerView) {
					                @Override
					                public final void bind(PerfectRecyclerAdapter recyclerAdapter, BaseViewHolder holder_1, ItemModel itemModel, int position) {}

					                @Override
					                protected final void initView(View itemView) {}
					            };
        } else if (emptyView != null && EMPTY_TYPE == viewType) {
					holder = new BaseViewHolder(emptyView) {
											@Override
											public final void bind(PerfectRecyclerAdapter recyclerAdapter, BaseViewHolder holder_1,
							                       ItemModel itemModel, int position) {
												if (((Integer) emptyView.getTag()).intValue() == 0) {
													itemView.setOnClickListener(new View.OnClickListener() {
														@Override
														public final void onClick(View v) {}
								            });
												}
											}

											@Override
											protected final void initView(View itemView) {}
								    };
        } else {
					// The viewType here is a row's itemType from getItemViewType. Every such type
					// was registered by registerViewType before the row was added. Inflating with
					// attachToRoot false leaves attaching to the RecyclerView.
					int layoutResId = viewTypeLayouts.get(viewType);
					View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        		holder = holderFactory.createViewHolder(viewType, itemView);
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, footer and empty rows have no ItemModel, so only data rows are bound.
        if (HEADER_TYPE != getItemViewType(position) && FOOTER_TYPE != getItemViewType(position) && EMPTY_TYPE != getItemViewType(position)) {


            final BaseViewHolder holder_ = (BaseViewHolder) holder;
            // With a header, adapter position 2 maps to items index 1.
            final int index = holder_.getAdapterPosition() - (headerView != null ? 1 : 0);
            final ItemModel itemModel = items.get(index);
            // Passing the adapter lets the holder forward clicks on inner views through
            // dispatchViewClick.
            holder_.bind(this, holder_, itemModel, index);

            // Listeners are set again on each bind, replacing those of the row's previous use.
            // Unlike the bind-time check in the other adapter, the callback is read at click time,
            // so it can be assigned after rows are bound.
            holder_.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, index, items.get(index));
                    }
                }
            });

            holder_.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true from the callback marks the long press as consumed; without a
                    // callback the press is not consumed.
                    if (onItemLongClickListener != null) {
                        items.get(index);
                        return onItemLongClickListener.onLongClick();
                    }
                    return false;
                }
            });
        }
    }

    public PerfectRecyclerAdapter(Context context, ViewHolderFactory holderFactory) {
        this.context = context;
        this.holderFactory = holderFactory;
    }

    public final void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public final void addFooterView(View footView) {
        this.footerView = footView;
        // getItemCount already counts the new footer, so its position is the count minus one. With
        // 3 items and no header, the count is 4 and the insert is at 3.
        notifyItemInserted(getItemCount() - 1);
    }

	    private void removeEmptyView() {
		      if (this.emptyView != null) {
			          this.emptyView = null;
		      }
	    }

	    public final boolean hasEmptyView() {
		      return this.emptyView != null;
	    }

    public final boolean hasHeaderView() {
        return this.headerView != null;
    }

    public final boolean hasFooterView() {
        return this.footerView != null;
    }

    /**
     * Each special view that is present adds one row.
     */
    private int getHeaderFooterCount() {
	      return (hasHeaderView() ? 1 : 0) + (hasFooterView() ? 1 : 0) + (hasEmptyView() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        int itemViewType;
        // The checks run header first, then footer, then empty. The empty view only takes position
        // 0 when there is no header. With a header, a footer and 2 items, the count is 4: position
        // 0 is the header, 3 is the footer, and 1 and 2 map to items 0 and 1.
        if (headerView != null && position == 0) {
            itemViewType = HEADER_TYPE;
        } else if (footerView != null && getItemCount() - 1 == position) {
            itemViewType = FOOTER_TYPE;
        } else if (emptyView != null && position == 0) {
	          itemViewType = EMPTY_TYPE;
        } else {
            int index = position - (headerView != null ? 1 : 0);
            itemViewType = items.get(index).itemType;
        }
        return itemViewType;
    }

    @Override
    public final int getItemCount() {
        return items == null ? getHeaderFooterCount() : items.size() + getHeaderFooterCount();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public final List<ItemModel> getItems() {
        return items;
    }

    public final void setItems(List<ItemModel> newData) {
        // A null list is ignored and sends no change notice.
        if (newData != null) {
            items.clear();
            // Since registrations are cleared, the first model of each itemType in newData must
            // carry a layoutResId, or registerViewType throws.
            viewTypeLayouts.clear(); // Clear registered ViewType
            for (int i = 0, m = newData.size(); i < m; i++) {
                addItem(newData.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends; null entries are skipped and are not counted in the insert notice.
     */
    public final void addItems(List<ItemModel> newData) {
        if (newData != null) {
            int oldSize = items.size();
            for (int i = 0, m = newData.size(); i < m; i++) {
                addItem(newData.get(i));
            }
            // Reports the new rows starting just after the previous last data row.
            notifyItemRangeInserted(oldSize + (headerView != null ? 1 : 0), items.size() - oldSize);
        }
    }

    private void addItem(ItemModel itemModel) {
        if (itemModel != null) {

		        // Dropping the empty view before the first real row keeps it from counting as an
		        // extra row beside the data.
		        removeEmptyView();

            items.add(itemModel);
            registerViewType(itemModel);
        }
    }

    private void registerViewType(ItemModel itemModel) {
        int itemType = itemModel.itemType;
        int layoutResId = itemModel.layoutResId;
        if (itemType == -1) {
            throw new RuntimeException("Please set the PerfectRecyclerModel itemType field values");
        }
        // A later model with a layout replaces its type's earlier layout. A model with -1 reuses
        // the layout already registered for its type.
        if (layoutResId != -1) {
            viewTypeLayouts.put(itemType, layoutResId); // Register a new viewType
        } else if (viewTypeLayouts.indexOfKey(itemType) == -1) {
            throw new RuntimeException("This viewType is not corresponding layout, please set layoutResId fields in the class PerfectRecyclerModel");
        }
    }

    /**
     * Does nothing when no inner-view listener is set.
     */
    public final <T> void dispatchViewClick(View view, ItemModel<T> model) {
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onItemViewClick(view, model);
        }
    }
}
