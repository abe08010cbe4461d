/*
 * Recycles page views for a ViewPager. destroyItem removes a page and stores its view in a scrap
 * SparseArray keyed by position. instantiateItem takes a scrap view back, preferring one from the
 * same position, hands it to the subclass's getItemView as reusableView, and attaches whatever
 * that returns. The returned view is also the page's key object, which isViewFromObject compares
 * by identity. Only one view type is set up, so a single scrap heap serves every page.
 */
package com.cmcc.andmusic.adapter;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用convertView的PagerAdapter
 */

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * Holds the scrap heaps; it is created once and never replaced.
     */
    private final ViewRecycler recycleBin;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    private RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycleBin = viewRecycler;
        // Builds exactly one heap: the loop runs once, for index 0.
        final SparseArray<View>[] scrap = new SparseArray[1];
        for (int i = 0; i <= 0; i++) {
            scrap[i] = new SparseArray<View>();
        }
        // With one view type, instantiateItem and destroyItem always use currentScrapViews, which
        // is the same heap as scrapViews[0].
        recycleBin.viewTypeCount = 1;
        recycleBin.currentScrapViews = scrap[0];
        recycleBin.scrapViews = scrap;
    }

    /**
     * reusableView is null when the heap is empty, so implementations must be able to build a
     * fresh view.
     */
    public abstract View getItemView(int position, View reusableView);

    @Override
    public void notifyDataSetChanged() {
        // While activeViews keeps its initial zero length, scrapActiveViews moves nothing, and
        // clear then removes every scrap view. After a data change, no page is rebuilt from a
        // stale view.
        recycleBin.scrapActiveViews();
        recycleBin.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final ViewRecycler recycler = this.recycleBin;
        View v = null;
        if (recycler.viewTypeCount == 1) {
            v = recycler.getScrapView(recycler.currentScrapViews, position);
        } else {
            if (recycler.scrapViews.length > 0) {
                v = recycler.getScrapView(recycler.scrapViews[0], position);
            }
        }

        // The subclass may ignore the scrap view and return a new one, and only the returned view
        // is attached and used as the key.
        View child = getItemView(position, v);
        container.addView(child);
        return child;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        ViewRecycler viewRecycler = recycleBin;

        if (viewRecycler.viewTypeCount == 1) {
            // A second page destroyed at the same position replaces the earlier scrap entry, so
            // each position keeps at most one spare view.
            viewRecycler.currentScrapViews.put(position, view);
        } else {
            viewRecycler.scrapViews[0].put(position, view);
        }

        // Removes the accessibility delegate so a parked view carries none into its next use; the
        // setter exists only from API 14.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setAccessibilityDelegate(null);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static final class ViewRecycler {
        /**
         * Moves all active views into the scrap heaps.
         */
        void scrapActiveViews() {
            final View[] activeViews = this.activeViews;
            final int[] activeTypes = this.activeTypes;
            // With a single type the loop always uses currentScrapViews; with several, each view
            // goes to the heap named by its activeTypes entry.
            final boolean multipleScraps = viewTypeCount > 1;
            SparseArray<View> scrap = currentScrapViews;
            for (int i = activeViews.length - 1; i >= 0; i--) {
                final View victim = activeViews[i];
                if (victim != null) {
                    final int whichScrap = activeTypes[i];
                    activeViews[i] = null;
                    activeTypes[i] = -1;
                    // Views with a negative type are dropped from activeViews but not kept as
                    // scrap.
                    if (whichScrap >= 0) {
                        if (multipleScraps) {
                            scrap = scrapViews[whichScrap];
                        }
                        scrap.put(i, victim);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            victim.setAccessibilityDelegate(null);
                        }
                    }
                }
            }
        }

        /**
         * Trims the scrap heaps to the number of active views.
         */
        void clear() {
            final SparseArray<View>[] scrapViews = this.scrapViews;
            final int typeCount = this.viewTypeCount;
            final int childCount = activeViews.length;
            for (int i = 0; i < typeCount; i++) { // Loop through each type of view.
                final SparseArray<View> scrap = scrapViews[i]; // Get the heap for one type.
                final int size = scrap.size();
                // Trims each heap down to the number of active views, removing from the end.
                // Example: 4 scrap views and 1 active view give extra 3, so indexes 3, 2 and 1 go
                // and only the lowest key stays. If there are fewer scrap views than active ones,
                // extra is negative and nothing is removed.
                final int extra = size - childCount;
                final int last = size - 1;
                for (int j = 0; j < extra; j++) { // Clear each heap until it has childCount items.
                    final int key = scrap.keyAt(last - j);
                    scrap.remove(key);
                }
            }
        }

        /**
         * Start empty, and nothing in this class ever fills them.
         */
        View[] activeViews = new View[0];
        int[] activeTypes = new int[0];
        SparseArray<View>[] scrapViews;
        int viewTypeCount;
        SparseArray<View> currentScrapViews;

        /**
         * Returns the view stored under key if there is one; otherwise it takes the entry at the
         * last index, which is the highest key because SparseArray keeps its keys sorted. Either
         * way the entry is removed from the heap. Example: with keys {0, 3}, key 3 returns the
         * view at 3, and key 5 also gets that view as the fallback.
         */
        static View getScrapView(SparseArray<View> heap, int key) {
            int size = heap.size();
            if (size > 0) {
                View result = null;
                for (int j = 0; j < size; j++) {
                    final int scrapKey = heap.keyAt(j);
                    final View scrap = heap.get(scrapKey);
                    if (scrapKey == key) {
                        result = scrap;
                        heap.remove(scrapKey);
                        return result;
                    }
                }// Retrieve the last view in the heap.
                int last = size - 1;
                final View scrap = heap.valueAt(last); // Remove the entry from the heap..
                heap.remove(heap.keyAt(last));
                result = scrap;
                return result;
            }
            // Only an empty heap yields null.
            return null;
        }
    }
}
