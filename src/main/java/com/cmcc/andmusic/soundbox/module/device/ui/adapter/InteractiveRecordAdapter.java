/*
 * Binds HMIRecordBean items from HeaderFooterAdapter's items list into interaction rows. Each row
 * has the recognized input text, an optional answer block and an optional card with title,
 * secondary title and picture, all stamped with the same message time. prependRecords and
 * appendRecord change items and notify just the inserted range, so existing rows are not rebound.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.image.ImageLoaderManager;
import com.cmcc.andmusic.image.ImageOptions;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.device.bean.HMIRecordBean;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

public final class InteractiveRecordAdapter extends HeaderFooterAdapter {
    private Context context;

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // The cast needs every item to be an HMIRecordBean.
        HMIRecordBean report1 = (HMIRecordBean) item;
        RecordViewHolder v = (RecordViewHolder) holder;
        v.inputTextView.setText(report1.getInputAsrText());
        v.inputTimeView.setText(report1.getMsgTime());
        // An empty answer hides the whole answer block; both branches set visibility because
        // holders are recycled.
        if (StringUtil.isEmpty(report1.getAnswerText())) {
            v.answerContainer.setVisibility(View.GONE);
        } else {
            v.answerContainer.setVisibility(View.VISIBLE);
            v.answerTextView.setText(report1.getAnswerText());
            v.answerTimeView.setText(report1.getMsgTime());
        }
        // The card is shown only when the title is non-empty; a picture URL or secondary title
        // without a title never appears.
        if (!StringUtil.isEmpty(report1.getTitle())) {
            v.cardContainer.setVisibility(View.VISIBLE);
            v.songNameView.setText(report1.getTitle());
            v.singerView.setText(report1.getSecondaryTitle());
            v.timeView.setText(report1.getMsgTime());

            // Without a picture URL, the music_default drawable is loaded as a circle with center
            // crop through ImageLoaderManager; with one, loadSizedPlaceholder receives
            // music_default for both drawable arguments.
            if (StringUtil.isEmpty(report1.getPicUrl())) {
                ImageOptions options = new ImageOptions.Builder()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .setScaleType(ImageOptions.ScaleType.CENTER_CROP)
                        .build();
                ImageLoaderManager.getInstance().loadCircleImage(v.picView, R.drawable.music_default, options);
            } else {
                ImageLoader.loadSizedPlaceholder(v.picView, report1.getPicUrl(), R.drawable.music_default, R.drawable.music_default);
            }
        } else {
            v.cardContainer.setVisibility(View.GONE);
        }
    }

    public InteractiveRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_interactive_record, parent, false);
        return new RecordViewHolder(inflate);
    }

    /**
     * 前插入数据
     */
    public final void prependRecords(List<HMIRecordBean> recordBeanList) {
        // With 3 items, prepending 20 puts the new ones at 0–19, moves the old ones to 20–22 and
        // notifies range (0, 20); an empty list notifies a zero-length range.
        items.addAll(0, recordBeanList);
        notifyItemRangeInserted(0, recordBeanList.size());
    }

    /**
     * 追加数据
     */
    public final void appendRecord(HMIRecordBean recordBean) {
        this.items.add(recordBean);
        // With 5 items before the call, the new record sits at position 5, which is the position
        // notified.
        notifyItemInserted(this.items.size() - 1);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the adapter.
     */
    final class RecordViewHolder extends HeaderFooterAdapter.HeaderFooterViewHolder {

        TextView inputTextView;
        TextView inputTimeView;
        TextView answerTextView;
        TextView answerTimeView;
        ViewGroup cardContainer;
        ViewGroup answerContainer;
        ImageView picView;
        TextView songNameView;
        TextView singerView;
        TextView timeView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            this.inputTextView = (TextView) itemView.findViewById(R.id.interactive_record_inputasrtext);
            this.inputTimeView = (TextView) itemView.findViewById(R.id.interactive_record_inputasrtext_time);
            this.answerTextView = (TextView) itemView.findViewById(R.id.interactive_record_answertext);
            this.answerTimeView = (TextView) itemView.findViewById(R.id.interactive_record_answertext_time);
            this.cardContainer = (ViewGroup) itemView.findViewById(R.id.interactive_record_m_2);
            this.answerContainer = (ViewGroup) itemView.findViewById(R.id.interactive_record_m_1);
            this.picView = (ImageView) itemView.findViewById(R.id.interactive_record_pic);
            this.songNameView = (TextView) itemView.findViewById(R.id.interactive_record_song_name);
            this.singerView = (TextView) itemView.findViewById(R.id.interactive_record_singer);
            this.timeView = (TextView) itemView.findViewById(R.id.interactive_record_time);
        }
    }
}
