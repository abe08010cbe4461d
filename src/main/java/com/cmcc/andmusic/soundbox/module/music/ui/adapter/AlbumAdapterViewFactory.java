/*
 * Builds the row holders for a sheet detail list. It maps integer view types to holders and
 * defines three small holders: a section title with a "more" link, a loading message and a
 * play-all button. The adapter asks createViewHolder for a holder for each view type and later
 * calls bind on it. Each holder looks up its widgets in initView and fills them in bind.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.common.list.ViewHolderFactory;
import com.cmcc.andmusic.soundbox.module.music.ui.HotAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.viewholder.BannerHolder;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.viewholder.MusicItemViewHolder;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.viewholder.SheetInfoViewHolder;

/**
 * 歌单详情列表Factory
 */
public final class AlbumAdapterViewFactory implements ViewHolderFactory {

    @Override
    public BaseViewHolder createViewHolder(int viewType, View view) {
        // Any view type other than 1 to 5 or 15 matches no case, so null is returned and the
        // caller gets no holder for it.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new BannerHolder(view);
                break;
            case 2:
                holder = new SheetInfoViewHolder(view);
                break;
            case 3:
                holder = new AlbumTypeHolder(view);
                break;
            case 4:
                holder = new MusicItemViewHolder(view);
                break;
            case 5:
                holder = new PlayAllHolder(view);
                break;
            case 15:
                holder = new LoadingHolder(view);
                break;
        }
        return holder;
    }

    static final class AlbumTypeHolder extends BaseViewHolder<String> {
        private TextView typeNameText;
        private TextView moreText;

        public AlbumTypeHolder(View view) {
            super(view);
        }

        @Override
        public <V extends BaseViewHolder<String>> void bind(PerfectRecyclerAdapter adapter, final V holder, ItemModel<String> item, int position) {
            // The holder argument is cast back to this class, and its widgets are filled rather
            // than those of this instance.
            final AlbumTypeHolder albumTypeHolder = (AlbumTypeHolder) holder;
            albumTypeHolder.typeNameText.setText(item.data);

            // A new listener is created on every bind and replaces the previous one, since a view
            // keeps only one click listener.
            albumTypeHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's context is cast to Activity, so this holder must be inflated with
                    // an Activity context or the tap throws ClassCastException.
                    HotAlbumActivity.start((Activity) AlbumTypeHolder.this.itemView.getContext());
                }
            });
        }

        @Override
        public void initView(View view) {
            typeNameText = (TextView) view.findViewById(R.id.book_type_detail_typename);
            moreText = (TextView) view.findViewById(R.id.book_type_detail_more);
        }
    }

    static final class LoadingHolder extends BaseViewHolder<String> {
        private TextView loadingText;

        public LoadingHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            loadingText = (TextView) view.findViewById(R.id.item_loading_tv);
        }

        @Override
        public <V extends BaseViewHolder<String>> void bind(PerfectRecyclerAdapter adapter, V holder, ItemModel<String> item, int position) {
            // The item's string data is shown as the loading text, through this instance's own
            // field rather than the holder argument.
            loadingText.setText(item.data);
        }
    }

    static final class PlayAllHolder extends BaseViewHolder<String> {
        private TextView playAllText;

        public PlayAllHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            playAllText = (TextView) view.findViewById(R.id.play_all);
        }

        @Override
        public <V extends BaseViewHolder<String>> void bind(final PerfectRecyclerAdapter adapter, final V holder, final ItemModel<String> item, int position) {
            // The tap is passed to the adapter's dispatchViewClick together with the item, so
            // whoever listens on the adapter decides what playing all does.
            playAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.dispatchViewClick(v, item);
                }
            });
        }
    }


}
