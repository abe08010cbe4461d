/*
 * Base support Fragment that turns visibility hints, resume and pause into onVisibilityChanged
 * calls, which drive lazyLoad and onHidden, and that keeps nested fragments in step with their
 * parent. One VisibilityHelper holds the fragment, the listener (both this instance) and the
 * pendingVisible flag. A child made visible while its parent is hidden is parked as pending with
 * its hint forced false. When the parent's hint turns true it replays setUserVisibleHint(true) on
 * pending children. When it turns false it parks every visible child the same way, so the cascade
 * runs down the whole tree.
 */
package com.cmcc.andmusic.mvplibrary.lifecycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cmcc.andmusic.mvplibrary.lifecycle.VisibilityHelper.VisibilityListener;

import java.util.List;

public class BaseFragment extends Fragment implements VisibilityListener {
    private VisibilityHelper visibilityHelper;

    /**
     * Nothing in this class sets it to true; subclasses must set it once their view exists, or
     * lazyLoad never reaches fetchData.
     */
    public boolean isViewCreated;
    protected boolean isInitialized = false;

    /**
     * Copy of getUserVisibleHint, updated only in setUserVisibleHint; until that runs it stays
     * false and lazyLoad fetches nothing.
     */
    protected boolean isVisibleToUser;

    public BaseFragment() {
        // Passing this twice makes the helper's fragment and listener the same object, so every
        // helper call below lands on this class's own methods.
        visibilityHelper = new VisibilityHelper(this, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (visibilityHelper.fragment.getUserVisibleHint()) {
            Fragment parentFragment = visibilityHelper.fragment.getParentFragment();
            // 父Fragment不可见时，先挂起自己的可见状态
            if (parentFragment != null && !parentFragment.getUserVisibleHint()) {
                visibilityHelper.listener.setPendingVisible(true);
                // resetVisibility calls super.setUserVisibleHint(false), bypassing the override,
                // so no child cascade runs and isVisibleToUser keeps its value.
                visibilityHelper.listener.resetVisibility();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment whose hint is true reports resume as becoming visible (lazyLoad) and
        // pause as hidden (onHidden); a hidden tab gets neither.
        if (visibilityHelper.fragment.getUserVisibleHint()) {
            visibilityHelper.listener.onVisibilityChanged(true);
            visibilityHelper.dispatchPending();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibilityHelper.fragment.getUserVisibleHint()) {
            visibilityHelper.listener.onVisibilityChanged(false);
            visibilityHelper.dispatchPending();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call comes first so that children re-run below see this fragment's new hint
        // when they check their parent's getUserVisibleHint.
        super.setUserVisibleHint(isVisibleToUser);
        String name = getClass().getSimpleName();
        this.isVisibleToUser = getUserVisibleHint();
        Fragment parentFragment = visibilityHelper.fragment.getParentFragment();
        if (isVisibleToUser && parentFragment != null && !parentFragment.getUserVisibleHint()) {
            // 父Fragment不可见时，先挂起自己的可见状态
            visibilityHelper.listener.setPendingVisible(true);
            visibilityHelper.listener.resetVisibility();
        } else {
            // Callbacks fire only while resumed; a hint set before onResume is picked up there
            // instead.
            if (visibilityHelper.fragment.isResumed()) {
                visibilityHelper.listener.onVisibilityChanged(isVisibleToUser);
                visibilityHelper.dispatchPending();
            }
            if (visibilityHelper.fragment.getActivity() != null) {
                List<Fragment> fragments = visibilityHelper.fragment.getChildFragmentManager().getFragments();
                if (isVisibleToUser) {
                    // 恢复被挂起的子Fragment
                    if (fragments != null && fragments.size() > 0) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof VisibilityListener) {
                                VisibilityListener child = (VisibilityListener) fragment;
                                if (child.isPendingVisible()) {
                                    child.setPendingVisible(false);
                                    // Re-running the override recurses, so a restored child
                                    // restores its own pending children too. Example: hiding tab A
                                    // parks its visible child C; showing A clears C's flag, C's
                                    // parent check now passes, and C gets lazyLoad if resumed.
                                    fragment.setUserVisibleHint(true);
                                }
                            }
                        }
                    }
                } else if (fragments != null && fragments.size() > 0) {
                    // 挂起当前可见的子Fragment
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof VisibilityListener) {
                            VisibilityListener child = (VisibilityListener) fragment;
                            if (fragment.getUserVisibleHint()) {
                                // The flag is set before the hint is cleared, and only children
                                // whose hint was true are parked, so children that were already
                                // hidden are not shown again later.
                                child.setPendingVisible(true);
                                fragment.setUserVisibleHint(false);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final boolean isPendingVisible() {
        return visibilityHelper.pendingVisible;
    }

    @Override
    public final void setPendingVisible(boolean visible) {
        visibilityHelper.pendingVisible = visible;
    }

    @Override
    public final void resetVisibility() {
        super.setUserVisibleHint(false);
    }

    /**
     * 懒加载：
     * 当Fragment被设置setUserVisibleHint(true)
     * 然后被调用onResume
     */
    @Override
    public final void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onHidden();
        }
    }

    public void lazyLoad() {
        String name = getClass().getSimpleName();

        // Needs both a live view and a true hint; a visible signal after the view is gone fetches
        // nothing.
        if (isViewCreated && isVisibleToUser){
            fetchData();
        }
    }

    /**
     * Empty hook, reached from onPause or from a false hint while resumed.
     */
    public void onHidden() {
        String name = getClass().getSimpleName();
    }

    /**
     * Empty hook, reached only from lazyLoad when both flags are true.
     */
    public void fetchData(){
        String name = getClass().getSimpleName();
    }

    @Override
    public void onDestroyView() {

        // Cleared before super so that a visibility change arriving without a new view cannot
        // trigger fetchData.
        isViewCreated = false;

        super.onDestroyView();

    }
}
