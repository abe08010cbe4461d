/*
 * Moves the header, content and footer together by an offset it lays out itself. Touch moves in
 * dispatchTouchEvent change pullDownY or pullUpY, onLayout places the children by their sum, and
 * animateTo eases both values to a target. A state machine (INIT, RELEASE_TO_REFRESH, REFRESHING,
 * RELEASE_TO_LOAD, LOADING, DONE) drives the header and footer icons and text through changeState.
 * Letting go past the trigger distance enters REFRESHING or LOADING and calls the listener. The
 * owner's finish call then shows the result for 800 ms before everything closes.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;

/**
 * Pull-to-refresh container: a header (refresh_head), the content (a {@link NestedScrollChecker}
 * says when it may be pulled) and a footer (load_more), see {@link #ensureViews()}. Pulling the
 * content down past the header height and letting go refreshes, pulling it up past the footer
 * height loads more; the owner ends them with {@link #refreshFinish(int)} and
 * {@link #loadMoreFinish(int)} (0 success, 1 failure).
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * These are the header and footer states; DONE keeps the result text on screen until the
     * closing animation ends.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * Result codes for refreshFinish and loadMoreFinish; any value other than SUCCEED shows the
     * failure icon and text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private int state = INIT;
    private OnRefreshListener listener;

    private View contentView;
    private View headView;
    private View footView;
    private View pullIcon;
    private View refreshingIcon;
    private TextView stateText;
    private ImageView stateImage;
    private View pullUpIcon;
    private View loadingIcon;
    private TextView loadStateText;
    private ImageView loadStateImage;

    /** Current offset of the content: positive while pulled down, negative while pulled up. */
    private float pullDownY;
    /**
     * The pulled-up offset is zero or negative, and a drag limits it to minus the layout height.
     */
    private float pullUpY;
    /**
     * The header and footer heights are read again in each onLayout. They serve as the trigger
     * distances and as the resting offsets while refreshing or loading. Both are 0 before the
     * first layout, which blocks the RELEASE_TO_REFRESH and RELEASE_TO_LOAD states.
     */
    private float refreshDist;
    private float loadMoreDist;
    /**
     * The Y of the previous touch event, so each move adds only the step since then.
     */
    private float lastY;
    /**
     * True between a touch down and the up or cancel. While it is true, the delayed close in
     * finish waits, and onLayout does not snap the header open.
     */
    private boolean dragging;
    /**
     * Set once the child has been sent a cancel in this gesture, so it receives at most one.
     */
    private boolean childCancelled;
    /**
     * The running offset animation; starting a new one or touching down cancels it.
     */
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    /**
     * Takes the header, content and footer from the layout when it gives three children (the
     * header from refresh_head, the footer from load_more); with fewer, the first child is the
     * content and the header and footer are inflated here.
     */
    private void ensureViews() {
        // Runs from onFinishInflate and again at the top of most entry points, so a layout built
        // in code also works. A set headView means the setup is already done.
        if (headView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Only the first three children are given roles here. Any further children are still laid
        // out as content by onLayout.
        if (getChildCount() >= 3) {
            headView = getChildAt(0);
            contentView = getChildAt(1);
            footView = getChildAt(2);
        } else {
            contentView = getChildCount() > 0 ? getChildAt(0) : null;
            // Inflated without attaching and then added, so the header and footer come after the
            // content in child order.
            headView = inflater.inflate(R.layout.refresh_head, this, false);
            footView = inflater.inflate(R.layout.load_more, this, false);
            addView(headView);
            addView(footView);
        }
        pullIcon = headView.findViewById(R.id.pull_icon);
        refreshingIcon = headView.findViewById(R.id.refreshing_icon);
        stateText = (TextView) headView.findViewById(R.id.state_tv);
        stateImage = (ImageView) headView.findViewById(R.id.state_iv);
        pullUpIcon = footView.findViewById(R.id.pullup_icon);
        loadingIcon = footView.findViewById(R.id.loading_icon);
        loadStateText = (TextView) footView.findViewById(R.id.loadstate_tv);
        loadStateImage = (ImageView) footView.findViewById(R.id.loadstate_iv);
    }

    /**
     * Starts a refresh as if the user had pulled: the header opens and the listener's onRefresh
     * runs.
     */
    public void autoRefresh() {
        ensureViews();
        changeState(REFRESHING);
        // Before the first layout refreshDist is 0, so requestLayout lets onLayout open the header
        // to its full height once it is measured.
        if (refreshDist > 0) {
            animateTo(refreshDist, 0);
        } else {
            requestLayout();
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Ends the running refresh: the header shows the result for a moment and then closes. result
     * is {@link #SUCCEED} or {@link #FAIL}.
     */
    public void refreshFinish(int result) {
        ensureViews();
        // A call outside a refresh does nothing, and that includes a second finish call.
        if (state != REFRESHING) {
            return;
        }
        refreshingIcon.clearAnimation();
        refreshingIcon.setVisibility(View.GONE);
        stateImage.setImageResource(result == SUCCEED ? R.drawable.icon_bind_success : R.drawable.load_failed);
        stateImage.setVisibility(View.VISIBLE);
        stateText.setText(result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        finish();
    }

    /**
     * Ends the running load-more: the footer shows the result for a moment and then closes.
     */
    public void loadMoreFinish(int result) {
        ensureViews();
        if (state != LOADING) {
            return;
        }
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        loadStateImage.setImageResource(result == SUCCEED ? R.drawable.icon_bind_success : R.drawable.load_failed);
        loadStateImage.setVisibility(View.VISIBLE);
        loadStateText.setText(result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
        finish();
    }

    private void finish() {
        changeState(DONE);
        // If nothing is open, the state goes straight back to INIT. Otherwise the result stays
        // visible for 800 ms before the content closes.
        if (pullDownY > 0 || pullUpY < 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The close is skipped if a new pull or refresh began in the meantime or a
                    // finger is down. In that case the later release settles the content.
                    if (state == DONE && !dragging) {
                        animateTo(0, 0);
                    }
                }
            }, 800);
        } else {
            changeState(INIT);
        }
    }

    private void changeState(int to) {
        // The state is set before any view changes, and each case touches only its own views. DONE
        // changes none, so it keeps whatever result the finish method put up.
        state = to;
        switch (to) {
            // INIT resets both the header and the footer, since either may have been showing.
            case INIT:
                stateImage.setVisibility(View.GONE);
                refreshingIcon.clearAnimation();
                refreshingIcon.setVisibility(View.GONE);
                pullIcon.setRotation(0);
                pullIcon.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pull_to_refresh);
                loadStateImage.setVisibility(View.GONE);
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.GONE);
                pullUpIcon.setRotation(0);
                pullUpIcon.setVisibility(View.VISIBLE);
                loadStateText.setText(R.string.pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                pullIcon.setRotation(180);
                stateText.setText(R.string.release_to_refresh);
                break;
            case REFRESHING:
                pullIcon.setVisibility(View.GONE);
                stateImage.setVisibility(View.GONE);
                refreshingIcon.setVisibility(View.VISIBLE);
                refreshingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
                stateText.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                pullUpIcon.setRotation(180);
                loadStateText.setText(R.string.release_to_load);
                break;
            case LOADING:
                pullUpIcon.setVisibility(View.GONE);
                loadStateImage.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
                loadStateText.setText(R.string.loading);
                break;
            default:
                break;
        }
    }

    private boolean contentCanPullDown() {
        return contentView instanceof NestedScrollChecker && ((NestedScrollChecker) contentView).canPullDown();
    }

    private boolean contentCanPullUp() {
        return contentView instanceof NestedScrollChecker && ((NestedScrollChecker) contentView).canPullUp();
    }

    /**
     * Works in dispatch rather than in intercept, so every event is seen here even when a child
     * consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ensureViews();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down stops any running settle animation, so the finger catches the
                // content where it stands.
                lastY = ev.getY();
                dragging = true;
                childCancelled = false;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // dy is the finger's step since the previous event, positive when moving down.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Pulling gets harder the further the content has moved.
                float ratio = 2f + 2f * (float) Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
                        * (pullDownY + Math.abs(pullUpY)));
                // Example: with a measured height of 1000 and no pull, tan 0 gives a ratio of 2,
                // so the content moves half as far as the finger. A pull of 500 gives tan(π/4) = 1
                // and a ratio of 4. Near the full height tan grows without bound, and the clamp
                // holds the ratio at 8.
                ratio = Math.max(2f, Math.min(ratio, 8f));
                // A content that is already pulled down keeps moving here in either direction. A
                // new pull down starts only from rest, never while loading, and only when the
                // content reports it can be pulled down.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && contentCanPullDown())) {
                    // The value is clamped to 0, so moving back up past rest stops there instead
                    // of turning into a pull up within the same move.
                    pullDownY = Math.max(0, Math.min(pullDownY + dy / ratio, getMeasuredHeight()));
                    // refreshDist > 0 blocks a trigger before the header is measured. Only INIT
                    // and RELEASE_TO_REFRESH change here, so a pull during REFRESHING just moves
                    // the content.
                    if (state == INIT && pullDownY >= refreshDist && refreshDist > 0) {
                        changeState(RELEASE_TO_REFRESH);
                    } else if (state == RELEASE_TO_REFRESH && pullDownY < refreshDist) {
                        changeState(INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && contentCanPullUp())) {
                    // Mirrors the pull down using negative values.
                    pullUpY = Math.min(0, Math.max(pullUpY + dy / ratio, -getMeasuredHeight()));
                    if (state == INIT && -pullUpY >= loadMoreDist && loadMoreDist > 0) {
                        changeState(RELEASE_TO_LOAD);
                    } else if (state == RELEASE_TO_LOAD && -pullUpY < loadMoreDist) {
                        changeState(INIT);
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                    // Once the content moves, the child gets a single cancel so it drops its own
                    // press or scroll. Later moves are consumed here and never reach the child.
                    if (!childCancelled) {
                        childCancelled = true;
                        // obtain copies the event, so the original keeps its action, and recycle
                        // returns the copy.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release past the trigger starts the work. A release short of it leaves the
                // state unchanged, and settle then closes the content.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    // With no offset, the up event reaches the children unchanged, so taps still
                    // work.
                    settle();
                    if (childCancelled) {
                        // The child has already received a cancel, so the up event is not passed
                        // on.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Moves back to where the current state rests: the open header/footer, or closed. */
    private void settle() {
        if (state == REFRESHING) {
            animateTo(refreshDist, 0);
        } else if (state == LOADING) {
            animateTo(0, -loadMoreDist);
        } else {
            animateTo(0, 0);
        }
    }

    /**
     * Moves both offsets together from where they stand to the targets over 200 ms and lays out
     * again on every frame. Example: going from pullDownY 300 to a target of 150, the fraction 0.5
     * gives 225.
     */
    private void animateTo(final float downTarget, final float upTarget) {
        if (animator != null) {
            animator.cancel();
        }
        final float downStart = pullDownY;
        final float upStart = pullUpY;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pullDownY = downStart + (downTarget - downStart) * f;
                pullUpY = upStart + (upTarget - upStart) * f;
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact targets. This also happens when the animation is cancelled, since
                // onAnimationEnd follows a cancel.
                pullDownY = downTarget;
                pullUpY = upTarget;
                requestLayout();
                // Only a full close from DONE returns to INIT, which resets the header and footer
                // texts.
                if (downTarget == 0 && upTarget == 0 && state == DONE) {
                    changeState(INIT);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ensureViews();
        int width = right - left;
        // The measured heights become the trigger distances on every layout.
        refreshDist = headView.getMeasuredHeight();
        loadMoreDist = footView.getMeasuredHeight();
        // Opens the header fully when a refresh started before measurement and no drag or
        // animation is moving it.
        if (state == REFRESHING && !dragging && pullDownY == 0 && (animator == null || !animator.isRunning())) {
            pullDownY = refreshDist;
        }
        // The header ends at this offset and the content starts at it. Example: with pullDownY
        // 120, a 120 px header lies from 0 to 120.
        int offset = (int) (pullDownY + pullUpY);
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        int contentBottom = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every other visible child counts as content and starts at the same top. The footer
            // goes below the tallest of them.
            if (child == headView || child == footView || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(0, offset, width, offset + child.getMeasuredHeight());
            contentBottom = Math.max(contentBottom, offset + child.getMeasuredHeight());
        }
        // When the content is pulled up the offset is negative, so the content moves up and the
        // footer comes into view below it.
        footView.layout(0, contentBottom, width, contentBottom + footView.getMeasuredHeight());
    }
}
