/*
 * Displays a short row of song sheets: at most three sheet cards, plus a button that opens the
 * full album list when more than three sheets exist. getItemCount caps the row count at four, and
 * getItemViewType marks position 3 as the button type. onCreateViewHolder and onBindViewHolder
 * then pick the layout and click behavior from that type. The constructor and setData turn a null
 * list into an empty one, so the size checks never see null.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumListActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专辑一行适配器
 */
public final class SheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<Sheet> sheets;
    /**
     * Despite its name, it serves only as the view type of sheet cards and must differ from
     * albumViewType.
     */
    private int pageSize = 1;
    /**
     * View type of the trailing button that opens the album list.
     */
    private int albumViewType = 2; //默认按钮样式

    public SheetAdapter(Activity activity, List<Sheet> sheets) {
        this.activity = activity;
        this.sheets = sheets != null ? sheets : new ArrayList<Sheet>();
    }

    public void setData(List<Sheet> sheets) {
        this.sheets = sheets != null ? sheets : new ArrayList<Sheet>();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        View view;


        // Type 2 inflates the button layout; any other type, which getItemViewType only ever makes
        // 1, inflates a sheet card.
        if (viewType == albumViewType) {
            view = LayoutInflater.from(activity).inflate(R.layout.my_all_common_item, parent, false);
            mViewHolder = new AllButtonViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.my_song2_item, parent, false);
            mViewHolder = new SheetViewHolder(view);
        }

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定专辑按钮
        if (holder instanceof AllButtonViewHolder) {
            AllButtonViewHolder allButtonViewHolder = (AllButtonViewHolder) holder;
            // The button row opens AlbumListActivity and logs the click_6 analytics event.
            allButtonViewHolder.allButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AlbumListActivity.class);
                    activity.startActivity(intent);
                    MobclickAgent.onEvent(activity, "click_6");
                }
            });
        } else {
            final SheetViewHolder sheetViewHolder = (SheetViewHolder) holder;
            //绑定歌单数据内容
            final Sheet sheet = sheets.get(position);
            if (sheet != null) {
                sheetViewHolder.songName.setText(sheet.getSheetName());
                // Sheets without a picture fall back to the default cover; the others load their
                // picture URL, rewritten by replaceXWithM and toHttpsUrl, at large size.
                if (!StringUtil.isEmpty(sheet.getSheetPic())) {
                    ImageLoader.loadLarge(sheetViewHolder.songIcon, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(sheet.getSheetPic())));
                } else {
                    sheetViewHolder.songIcon.setImageResource(R.drawable.music_default);
                }
                sheetViewHolder.musicCount.setText(MessageFormat.format("", sheet.getMusicCount()));
                sheetViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the sheet's detail screen with its id, track count, name, picture
                        // and cover view, and logs click_7 for analytics.
                        AlbumDetailActivity.start(activity, sheet.getSheetId(), 2, sheet.getMusicCount(), sheet.getSheetName(), sheet.getSheetPic(), sheetViewHolder.songIcon);
                        MobclickAgent.onEvent(activity, "click_7");
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        //最多显示三个歌单和一个全部按钮
        int size = sheets.size();
        // Example: 5 sheets give 4 rows (three cards plus the button); 3 sheets give 3 rows and no
        // button; an empty list gives no rows.
        if (size > 3) {
            return 4;
        }
        return size;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are cards; position 3, the only higher position getItemCount allows, is
        // the button.
        if (position > 2) {
            return albumViewType;
        }
        return pageSize;
    }

    /**
     * Holds the views of one sheet card; its container receives the tap that opens the sheet.
     */
    public static final class SheetViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView songIcon;
        TextView musicCount;
        TextView songName;

        public SheetViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.layout_container);//歌单绑定容器
            musicCount = (TextView) itemView.findViewById(R.id.music_count);
            songName = (TextView) itemView.findViewById(R.id.song_name);
            songIcon = (ImageView) itemView.findViewById(R.id.my_song_icon);
        }

    }

    public static final class AllButtonViewHolder extends RecyclerView.ViewHolder {

        Button allButton;

        public AllButtonViewHolder(View itemView) {
            super(itemView);
            allButton = (Button) itemView.findViewById(R.id.all_btn);
        }
    }
}
