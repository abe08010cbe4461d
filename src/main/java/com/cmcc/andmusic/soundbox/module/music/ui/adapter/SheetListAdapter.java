/*
 * Shows MusicSheetInfo entries as recommended-sheet tiles, with an optional extra footer row after
 * the last one. getItemViewType returns 1 only for that footer position when showFooter is set,
 * and 0 for every sheet, so type 1 inflates hot_album_all into an AlbumViewHolder that
 * onBindViewHolder leaves as inflated. updateData replaces the list and the footer flag together
 * and then refreshes every row. Tapping a tile's image opens AlbumDetailActivity, logs a
 * MobclickAgent event and calls MusicApi.countSheetMusic, whose result is ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.callback.ResultCallback;
import com.ralreno.migurun.request.MusicApi;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

public final class SheetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MusicSheetInfo> sheets;
    Activity activity;
    private MusicApi sheetService = new MusicApi();
    /**
     * Keeps two decimals and at least one integer digit, e.g. 1.2376 becomes "1.24".
     */
    private DecimalFormat decimalFormat;
    private SongViewHolder songHolder;
    private boolean showFooter;

    public SheetListAdapter(Activity activity, List<MusicSheetInfo> data) {
        this.activity = activity;
        this.sheets = data;
        decimalFormat = new DecimalFormat("##0.00");
    }

    /**
     * The list and the flag are both set before the refresh, because getItemCount and
     * getItemViewType read both.
     */
    public void updateData(List<MusicSheetInfo> data, boolean showFooter) {
        this.sheets = data;
        this.showFooter = showFooter;
        this.notifyDataSetChanged();
    }

    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        private TextView countView;
        ImageView iconView;

        public SongViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.song_name);
            countView = (TextView) view.findViewById(R.id.people);
            iconView = (ImageView) view.findViewById(R.id.song_icon);
        }
    }

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        private TextView countView;
        ImageView iconView;

        public AlbumViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.song_name);
            countView = (TextView) view.findViewById(R.id.people);
            iconView = (ImageView) view.findViewById(R.id.song_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder  = null;
        if (type == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.recommend_song_item, parent, false);
            songHolder = new SongViewHolder(view);
            holder = songHolder;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.hot_album_all, parent, false);
            holder = new AlbumViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, int position) {
        if (t instanceof SongViewHolder) {
            final SongViewHolder holder = (SongViewHolder) t;
            final MusicSheetInfo info = sheets.get(position);
            if (info != null) {
                String playCountStr;
                // The shown count starts from 9376 when there is no audition count.
                int playCount = 9376;
                holder.nameView.setText(info.getTitle().replace("Banner_", "").replace("", ""));
                if (!StringUtil.isEmpty(info.getAuditionCount())) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric count.
                    // Example: "2500" gives 9376 + 2500 + 2500 % 1000 = 9376 + 2500 + 500 = 12376.
                    int tempCount = Integer.valueOf(info.getAuditionCount());
                    playCount = 9376 + tempCount + tempCount % 1000;
                }
                // Counts above 10000 are divided by 10000 and shown with two decimals, so 12376
                // becomes 1.2376 and then "1.24"; 10000 or less is shown whole, e.g. "9376".
                if (playCount > 10000) {
                    float temp = (float) playCount / 10000;
                    playCountStr = decimalFormat.format(temp) + "";
                } else {
                    playCountStr = String.valueOf(playCount);
                }
                holder.countView.setText(playCountStr);
                // The URL is loaded as given; an empty one falls back to the default picture.
                if (!StringUtil.isEmpty(info.getImgUrl())) {
                    ImageLoader.loadLarge(holder.iconView, info.getImgUrl());
                } else {
                    holder.iconView.setImageResource(R.drawable.music_default);
                }
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty music count is passed as 0; a non-numeric count makes parseInt
                        // throw.
                        AlbumDetailActivity.start(activity, info.getMusicSheetId(), 5,
                                StringUtil.isEmpty(info.getMusicCount()) ? 0 : Integer.parseInt(info.getMusicCount()),
                                info.getTitle(), info.getImgUrl(), holder.iconView);
                        MobclickAgent.onEvent(activity, "click_23");
                        MusicApi.countSheetMusic(activity, info.getTypeId(), info.getMusicSheetId(), new ResultCallback<Result>() {
                            @Override
                            public void onResult(Result result) {

                            }
                        });

                    }
                });

            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever updateData replaces the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last sheet, e.g. position 5 for 5 sheets, and exists only
        // while showFooter is true.
        if (showFooter && position == sheets.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer only when showFooter is set.
        return showFooter ? sheets.size() + 1 : sheets.size();
    }

}
