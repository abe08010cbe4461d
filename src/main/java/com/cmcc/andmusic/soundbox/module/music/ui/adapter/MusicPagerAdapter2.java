/*
 * Builds the bottom player's ViewPager pages in code from musicList, which holds the previous,
 * current and next track in that order. setMusicList swaps the list, and reloadPages drops the old
 * turning cover, rebuilds every page and tells callback. instantiateItem creates a fresh cover and
 * title each time, plus a new DiskRotationView for position 1, so diskView belongs to the middle
 * page built last. Every page click goes to the fragment's onViewClicked with the page as the
 * view.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.input.ActionListener;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicBottomControlFragment;
import com.cmcc.andmusic.soundbox.module.music.ui.widget.DiskRotationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the bottom player: [previous, current, next] track, each a cover and "name - singer".
 * A tap on a page goes to the fragment as a tap on the bar (it opens the player); the cover of the
 * current page turns while the phone plays.
 */
public final class MusicPagerAdapter2 extends PagerAdapter {
    public List<MusicModel> musicList = new ArrayList<>();
    /**
     * Created once in the constructor and shared by all pages.
     */
    public View.OnClickListener listener;
    /** The turning cover of the current (middle) page. */
    public DiskRotationView diskView;
    /** Told each time the pages are built again. */
    public ActionListener callback;

    public MusicPagerAdapter2(final MusicBottomControlFragment fragment) {
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClicked(v);
            }
        };
    }

    public void setMusicList(List<MusicModel> musics) {
        // A null list becomes an empty one, so getCount and the page lookups never see null.
        musicList = musics != null ? musics : new ArrayList<MusicModel>();
        reloadPages();
    }

    public void reloadPages() {
        // The old middle cover's animator is stopped and dropped before notifyDataSetChanged, so
        // it no longer drives a view that is about to be removed.
        if (diskView != null) {
            diskView.reset();
            diskView = null;
        }
        notifyDataSetChanged();
        if (callback != null) {
            callback.onAction();
        }
    }

    /** Id of the track on the middle page, null while there are no pages. */
    public String getCurrentMusicId() {
        // Index 1 is the middle page, so a list of zero or one tracks gives null.
        return musicList.size() > 1 ? musicList.get(1).getMusicId() : null;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on each
        // notifyDataSetChanged, which is how reloadPages rebuilds them all.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        MusicModel music = musicList.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        page.setGravity(Gravity.CENTER_VERTICAL);
        // Each page gets the bar's id, so onViewClicked receives a view with the same id as a tap
        // on the bar.
        page.setId(R.id.layout_bottom_control_view);
        page.setOnClickListener(listener);

        // This is 40 dp in pixels. Example: density 3 gives 120 px for the cover's width and
        // height and a 30 px left margin on the title.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        FrameLayout cover = new FrameLayout(context);
        ImageView coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.addView(coverImage, new FrameLayout.LayoutParams(size, size));
        page.addView(cover, new LinearLayout.LayoutParams(size, size));
        ImageLoader.loadMusicDefault(coverImage, music.getMusicPic());

        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setText(TextUtils.isEmpty(music.getSinger()) ? music.getMusicName()
                : music.getMusicName() + " - " + music.getSinger());
        // Zero width with weight 1 lets the title take the rest of the row and end with an
        // ellipsis when it is too long.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        nameParams.leftMargin = size / 4;
        page.addView(name, nameParams);

        if (position == 1) {
            // The FrameLayout around the image turns, so the whole cover rotates.
            diskView = DiskRotationView.attachTo(cover);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
