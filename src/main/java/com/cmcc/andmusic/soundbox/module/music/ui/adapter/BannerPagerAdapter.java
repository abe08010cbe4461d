/*
 * Feeds a recycling pager with one full-size image per banner sheet. getCount and getItemView work
 * as a pair: with infiniteLoop the count is Integer.MAX_VALUE and each position maps to a banner
 * by the position modulo the list size, so the banners repeat. A tap opens AlbumDetailActivity for
 * the sheet shown.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.RecyclingPagerAdapter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicSheetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages of the catalogue's banner sheets; a tap opens the sheet. With infiniteLoop the pager
 * pages run on and wrap round the banners.
 */
public final class BannerPagerAdapter extends RecyclingPagerAdapter {

    private Activity activity;
    /**
     * The list starts empty, so getCount is 0 before setItems is called. setItems keeps the
     * caller's list itself rather than a copy.
     */
    private List<MusicSheetInfo> items = new ArrayList<>();
    public boolean infiniteLoop;

    public BannerPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<MusicSheetInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 even with infiniteLoop, which keeps the modulo in getItemView from
        // dividing by zero.
        return infiniteLoop && !items.isEmpty() ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public View getItemView(int position, View convertView) {
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_banner_img, null);
        }
        imageView = (ImageView) convertView.findViewById(R.id.banner_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Example: with 3 banners, position 7 shows 7 % 3 = 1, the second banner.
        final MusicSheetInfo sheet = items.get(position % items.size());
        ImageLoader.loadMusicDefault(imageView, sheet.getImgUrl());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty music count is passed on as 0.
                AlbumDetailActivity.start(activity, sheet.getMusicSheetId(), 5,
                        StringUtil.isEmpty(sheet.getMusicCount()) ? 0 : Integer.parseInt(sheet.getMusicCount()),
                        sheet.getTitle(), sheet.getImgUrl(), v);
            }
        });
        return convertView;
    }
}
