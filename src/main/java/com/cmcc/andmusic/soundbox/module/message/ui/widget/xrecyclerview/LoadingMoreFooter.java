/*
 * Footer for loading more items: a single centred status text whose wording and visibility follow
 * setState. State 0 shows the loading hint, 1 shows the done hint and hides the footer, 2 shows
 * the no-more hint, and any other value changes nothing. The three hints default to string
 * resources and can be replaced through the setters.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public class LoadingMoreFooter extends LinearLayout {

    private TextView statusText;

    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * A new hint appears only on the next setState call; the text already shown does not change.
     */
    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    /**
     * 初始化View
     */
    private void initView() {
        this.setGravity(Gravity.CENTER);
        // RecyclerView layout params let the footer be added directly as a list row that fills the
        // width.
        this.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusText = new TextView(getContext());
        // This text stays until setState is first called.
        statusText.setText(getContext().getString(R.string.pullup_to_load));
        // At construction the hint fields are still null, so each one takes its string resource
        // default here.
        if (loadingHint == null || "".equals(loadingHint))
            loadingHint = (String) getContext().getText(R.string.refreshing);
        if (noMoreHint == null || "".equals(noMoreHint))
            noMoreHint = (String) getContext().getText(R.string.nomore_loading);
        if (loadingDoneHint == null || "".equals(loadingDoneHint))
            loadingDoneHint = (String) getContext().getText(R.string.load_succeed);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A left margin of common_10 shifts the text off centre.
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.common_10), 0, 0, 0);
        statusText.setLayoutParams(layoutParams);
        addView(statusText);
    }


    /**
     * 设置当前滚动状态
     *
     * @param state 目标状态
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                statusText.setText(loadingHint);
                setVisibility(View.VISIBLE);
                break;
            case 1:
                statusText.setText(loadingDoneHint);
                // Done hides the footer, so its text is set but not visible.
                setVisibility(View.GONE);
                break;
            case 2:
                statusText.setText(noMoreHint);
                setVisibility(View.VISIBLE);
                break;
        }
    }

}
