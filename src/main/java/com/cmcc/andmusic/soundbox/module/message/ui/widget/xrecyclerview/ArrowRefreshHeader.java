/*
 * Pull-down refresh header. An outer layout wraps an inflated content view, and the layout height
 * of that content view is the visible height, so growing or shrinking it shows or hides the
 * header. setState switches between normal, release-to-refresh, refreshing and done. Each switch
 * swaps the arrow for the spinning icon or back and updates the status text, and entering
 * refreshing also animates the header open to measuredHeight. Callers drive the height through
 * setVisibleHeight or animateVisibleHeight; ArrowRefreshHeader$1 and $2 collapse the header and
 * later reset it to normal.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.widget.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public class ArrowRefreshHeader extends LinearLayout {

    private LinearLayout contentView;
    private ImageView arrowImageView;
    private TextView statusTextView;
    private View refreshingIcon;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private RotateAnimation rotatingAnimation;

    /**
     * Recorded at the end of initView; setState uses it as the open height when refreshing starts.
     */
    public int measuredHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // 初始情况，设置下拉刷新view高度为0
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.recycleview_refresh_header, null);
        LinearLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // Added with height 0 so the header starts hidden; each later change to the visible height
        // edits this child's layout params.
        addView(contentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, 0));
        // Aligns the content child to the bottom edge of this layout.
        setGravity(Gravity.BOTTOM);

        // These lookups find views inside the content view just added, so they must come after
        // addView.
        arrowImageView = (ImageView) findViewById(R.id.listview_header_arrow);
        statusTextView = (TextView) findViewById(R.id.refresh_status_textview);
        refreshingIcon = findViewById(R.id.refreshing_icon);

        // 初始化动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The up and down rotations are a mirrored pair of 180 ms turns about the arrow's centre;
        // fill-after keeps the flipped pose once each one ends.
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);

        rotatingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
        // A linear interpolator keeps the loaded rotating animation at constant speed rather than
        // easing at each turn.
        LinearInterpolator lir = new LinearInterpolator();
        rotatingAnimation.setInterpolator(lir);

        // Measures once, after the children exist; the result becomes measuredHeight.
        this.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        measuredHeight = this.getMeasuredHeight();
    }

    public void setArrowImageView(int resid) {
        arrowImageView.setImageResource(resid);
    }

    // 下拉正在刷新的state常量
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;
    // 当前下拉正在刷新的state
    int state = STATE_NORMAL;

    /**
     * 设置当前的state
     *
     * @param state 目标state
     */
    public void setState(int state) {
        // Repeating the current state returns at once, so calling this with an unchanged state on
        // every move restarts no animation.
        if (state == this.state)
            return;
        // 在动画状态设置之前处理好ui显隐
        if (state == STATE_REFRESHING) {
            // Refreshing stops and hides the arrow, starts the spinner, then animates the header
            // open to measuredHeight.
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            // 开启刷新图标动画
            refreshingIcon.setVisibility(View.VISIBLE);
            refreshingIcon.startAnimation(rotatingAnimation);

            // 动画展开到完整高度
            animateVisibleHeight(measuredHeight);
        } else if (state == STATE_DONE) {
            arrowImageView.setVisibility(View.INVISIBLE);
            // 关闭刷新图标动画
            refreshingIcon.clearAnimation();
            refreshingIcon.setVisibility(View.GONE);
        } else {
            // Normal, release-to-refresh and any unknown value show the arrow and hide the
            // spinner.
            arrowImageView.setVisibility(View.VISIBLE);
            refreshingIcon.setVisibility(View.GONE);
        }

        switch (state) {
            case STATE_NORMAL:
                // 之前已进行过下拉，取消动画
                if (this.state == STATE_RELEASE_TO_REFRESH) {
                    // Coming from release-to-refresh the arrow flips back down; coming from
                    // refreshing its animation is cleared; coming from done it is left as is.
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImageView.clearAnimation();
                }
                statusTextView.setText(R.string.pull_to_refresh);
                break;
            case STATE_RELEASE_TO_REFRESH:
                // 之前是正常状态的话，开始下拉动画
                if (this.state != STATE_RELEASE_TO_REFRESH) {
                    // Clearing first makes the up-flip start from the arrow's resting pose.
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUpAnimation);
                    statusTextView.setText(R.string.release_to_refresh);
                }
                break;
            case STATE_REFRESHING:
                // 正在刷新
                statusTextView.setText(R.string.refreshing);
                break;
            case STATE_DONE:
                // 刷新完成
                statusTextView.setText(R.string.refresh_succeed);
                break;
            // An unknown value changes no text but is still stored as the state below.
            default:
        }
        // 当前state赋值成功
        this.state = state;
    }

    /**
     * 得到当前的state
     */
    public int getState() {
        return state;
    }

    /**
     * 设置下拉刷新view的当前可见高度
     */
    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so -15 becomes 0; this also keeps -1 and -2 from being read
        // as MATCH_PARENT and WRAP_CONTENT.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * 得到下拉刷新view的当前可见高度
     */
    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        // Returns the last layout height set on the content view, not a measured size; it is 0
        // until the height is first changed.
        return lp.height;
    }

    /**
     * 动画显示刷新view，从当前高度到期望高度
     *
     * @param height 期望height
     */
    final void animateVisibleHeight(int height) {
        // Animates from the current height to the target over 300 ms, for example 0 up to
        // measuredHeight when refreshing starts, or back to 0 when ArrowRefreshHeader$1 collapses
        // the header.
        ValueAnimator anim = ValueAnimator.ofInt(getVisibleHeight(), height);
        anim.setDuration(300).start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated value back through setVisibleHeight, so the
                // clamp to 0 applies to it.
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        // 启动属性动画
        anim.start();
    }

}
