/*
 * Stand-in for the carousel library's centre snap helper (com.leochuan), which no registry serves; method names
 * are the ones the app calls. Once attached, whenever the list comes to rest it scrolls the item nearest the
 * centre to the centre.
 */
package com.leochuan;

import android.support.v7.widget.RecyclerView;

public class b {
    private boolean scrolled;

    /** Attaches the helper to the list, whose layout manager is a CarouselLayoutManager. */
    public void a(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    scrolled = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !scrolled
                        || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
                    return;
                }
                scrolled = false;
                CarouselLayoutManager manager = (CarouselLayoutManager) recyclerView.getLayoutManager();
                int distance = manager.distanceToNearest();
                if (distance != 0) {
                    if (manager.a == RecyclerView.VERTICAL) {
                        recyclerView.smoothScrollBy(0, distance);
                    } else {
                        recyclerView.smoothScrollBy(distance, 0);
                    }
                }
            }
        });
    }
}
