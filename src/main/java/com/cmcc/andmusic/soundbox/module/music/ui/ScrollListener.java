/*
 * Fades MyMusicFragment's title bar in as the header row scrolls off the top of the list, and
 * disables the header's user icon and name once the bar is fully opaque.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;

final class ScrollListener extends RecyclerView.OnScrollListener {
    final MyMusicFragment fragment;
    final LinearLayoutManager layoutManager;

    ScrollListener(MyMusicFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        View header = layoutManager.findViewByPosition(0);
        // 头部滚出其高度的四分之一时标题栏完全不透明
        float heightTop = header == null ? 0 : -header.getTop();
        // Integer division: a 402 px header gives 100.
        float heightBanner = header == null ? 0 : header.getHeight() / 4;
        // Worked example with a 400 px header: scrolled 50 px gives getTop -50, so 50 / 100 = 0.5;
        // scrolled 150 px clamps to 1. With the header off screen both values are 0, 0 >= 0 holds
        // and alpha is 1.
        float alpha = heightTop >= heightBanner ? 1 : heightTop / heightBanner;
        fragment.titleLayout.setAlpha(alpha);
        if (header != null) {
            ViewGroup groupHeader = (ViewGroup) header;
            ImageView user_icon_user_info = (ImageView) groupHeader.findViewById(R.id.my_user_icon);
            TextView user_name_user_info = (TextView) groupHeader.findViewById(R.id.my_user_name);
            // The icon and name stay enabled until the title bar reaches full opacity.
            user_icon_user_info.setEnabled(alpha != 1);
            user_name_user_info.setEnabled(alpha != 1);
        }
    }
}
