/*
 * Binds one music sheet to a cell that shows a title with the banner prefix removed, a play count
 * and a cover image. The count starts from the sheet's audition count and is adjusted. Above ten
 * thousand it is shown divided by ten thousand with two decimals. A missing image URL shows the
 * default music picture.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.request.MusicApi;

import java.text.DecimalFormat;

public final class SheetInfoViewHolder extends BaseViewHolder<MusicSheetInfo> {
    private MusicApi helper = new MusicApi();

    private TextView titleView, playCountView;

    private ImageView coverView;

    /**
     * The pattern gives at least one integer digit and always two decimals, e.g. 1.5 becomes 1.50.
     */
    private DecimalFormat countFormat = new DecimalFormat("##0.00");

    public SheetInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final <V extends BaseViewHolder<MusicSheetInfo>> void bind(final PerfectRecyclerAdapter adapter, final V p2, final ItemModel<MusicSheetInfo> item, int position) {
        if (p2 instanceof SheetInfoViewHolder) {
            SheetInfoViewHolder itemHolder = (SheetInfoViewHolder) p2;
            MusicSheetInfo info = item.data;
            if (info != null) {
                // Removes every occurrence of the Banner_ prefix text, e.g. Banner_Hits becomes
                // Hits.
                itemHolder.titleView.setText(info.getTitle().replace("Banner_", "").replace("", ""));
                int num = 0;
                if (!StringUtil.isEmpty(info.getAuditionCount())) {
                    // Integer.valueOf throws on text that is not a whole number, so a non-empty
                    // audition count must be digits.
                    num = Integer.valueOf(info.getAuditionCount());
                    // The shown play count is derived from the raw audition count
                    num = num + num % 1000 + 9376;
                }
                String countStr = String.valueOf(num);
                // Example: 25000 becomes 2.50, while exactly 10000 stays 10000 because the test is
                // strictly greater.
                if (num > 10000) {
                    countStr = countFormat.format(num / 10000f) + "";
                }
                itemHolder.playCountView.setText(countStr);
                if (!StringUtil.isEmpty(info.getImgUrl())) {
                    ImageLoader.loadLarge(itemHolder.coverView, info.getImgUrl());
                } else {
                    // Resetting the image here keeps a recycled cell from showing an earlier
                    // cover.
                    itemHolder.coverView.setImageResource(R.drawable.music_default);
                }
            }
        }
    }

    @Override
    public final void initView(View view) {
        titleView = view.findViewById(R.id.song_name);
        playCountView = view.findViewById(R.id.people);
        coverView = view.findViewById(R.id.song_icon);
    }
}
