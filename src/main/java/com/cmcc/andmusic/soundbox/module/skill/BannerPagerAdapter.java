/*
 * Supplies banner pages for a recycling pager. Each page is an inflated item_banner_img view whose
 * ImageView shows a SkillBanner's iconRes, and a click on the page opens that banner's url in
 * WebViewActivity. The caller sets the public fields banners, infinite and realCount. In infinite
 * mode the count is Integer.MAX_VALUE and positions wrap onto the list by modulo. A BannerHolder
 * kept in the view's tag spares recycled views the findViewById lookup.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.RecyclingPagerAdapter;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillBanner;

import java.util.List;

public final class BannerPagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    public boolean infinite;
    public List<SkillBanner> banners;
    public int realCount;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        this.infinite = false;
    }

    @Override
    public int getCount() {
        // banners must be set before the pager asks for a count; otherwise size() is called on
        // null.
        return infinite ? Integer.MAX_VALUE : banners.size();
    }

    @SuppressLint("NewApi")
    @Override
    public View getItemView(int position, View convertView) {
        BannerHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_banner_img, null);
            holder = new BannerHolder(convertView);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (BannerHolder) convertView.getTag();
        }

        // In infinite mode realCount must be positive. For example, realCount 3 and position 7
        // select banner 1.
        final SkillBanner banner = banners.get(infinite ? position % realCount : position);
        ImageLoader.loadResource(holder.imageView, banner.iconRes);

        // Set again on every bind, recycled or new, so the click always opens the banner shown
        // now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(v.getContext(), banner.url);

            }
        });

        return convertView;
    }

    static final class BannerHolder {
        ImageView imageView;

        BannerHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.banner_img);
        }
    }
}
