/*
 * Wraps each screen's layout in a view tree built in code. A vertical root holds a FrameLayout
 * content area that takes all spare height and the optional bottom bar. The inflated tool bar goes
 * either first in the root or inside the content area. hasBottomLayout, immersive and fullScreen
 * are only read inside onCreate and setContentView. toolbarVisible remembers the wanted state, so
 * setToolBarVisible may run before the tree exists and is applied once it is built.
 */
package com.cmcc.andmusic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseSwipeBackActivity;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Base of the screens with the app's tool bar: setContentView puts the screen's layout under the
 * tool bar (back button, title, right text or icon, divider) and, for screens that set
 * hasBottomLayout before onCreate, above a bottom bar (R.id.layout_bottom). A screen with a header
 * of its own takes the tool bar away with setToolBarVisible(false). A tap on the back button
 * finishes the screen unless the screen sets a listener of its own.
 */
public class BaseToolBarActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseSwipeBackActivity<V, P>
        implements View.OnClickListener {

    /**
     * Set before onCreate: the screen has a bottom bar under its content.
     */
    protected boolean hasBottomLayout;
    /**
     * Set before onCreate: the content is drawn under a translucent status bar.
     */
    protected boolean immersive;
    /**
     * Set before setContentView: the screen has no tool bar.
     */
    protected boolean fullScreen;

    /**
     * Tool bar views, null under fullScreen or when the layout lacks an id. setCustomToolbar
     * rebinds them.
     */
    public ViewGroup toolbar;
    public ImageView backButton;
    public TextView toolbarTitle;
    public TextView toolbarRightText;
    public ImageView toolbarRightIcon;
    public View divider;
    /**
     * Holds the screen's layout.
     */
    public ViewGroup contentView;
    public FrameLayout bottomLayout;
    /**
     * The screen's network error view, for screens that have one.
     */
    public LinearLayout netExceptionLayout;

    /**
     * Rebuilt by every setContentLayout call. toolbarParent records where the tool bar was placed,
     * so showing and hiding use the same parent.
     */
    private LinearLayout rootView;
    private View screenView;
    private View toolbarLayout;
    private ViewGroup toolbarParent;
    private boolean toolbarVisible = true;

    @Override
    protected P createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so a subclass must set immersive before it calls
        // super.onCreate.
        if (immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every plain setContentView places the tool bar above the content.
        setContentLayout(layoutResID, false);
    }

    /**
     * Sets the screen's layout; with toolbarOverContent the tool bar lies over the top of the
     * content (e.g. over a collapsing header) instead of above it.
     */
    public void setContentLayout(int layoutResID, boolean toolbarOverContent) {
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        contentView = new FrameLayout(this);
        // Inflated against rootView only for its layout params; it is not attached here, since
        // setToolBarVisible adds it below.
        toolbarLayout = fullScreen ? null : inflater.inflate(R.layout.layout_base_tool_bar, rootView, false);
        toolbarParent = toolbarOverContent ? contentView : rootView;
        // Inflating with contentView as parent but not attached keeps the layout's own root
        // params.
        screenView = inflater.inflate(layoutResID, contentView, false);
        contentView.addView(screenView);
        // Height 0 with weight 1 gives the content all the height the tool bar and bottom bar
        // leave.
        rootView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (hasBottomLayout) {
            bottomLayout = new FrameLayout(this);
            // The fixed id lets screens find the bottom bar and put their own views into it.
            bottomLayout.setId(R.id.layout_bottom);
            rootView.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The root is installed first; the tool bar joins the tree only through the
        // setToolBarVisible call below.
        super.setContentView(rootView);
        toolbar = toolbarLayout == null ? null : (ViewGroup) toolbarLayout.findViewById(R.id.base_tool_bar);
        divider = toolbarLayout == null ? null : toolbarLayout.findViewById(R.id.toolbar_line);
        bindToolbarViews();
        // Applies any earlier setToolBarVisible(false) made before the tree existed.
        setToolBarVisible(toolbarVisible);
    }

    /**
     * Puts a header layout into the screen's layout, e.g. the collapsing header of a detail screen.
     */
    public void setCollapsingLayout(int layoutResID) {
        // Falls back to contentView when the screen's root is a single view that cannot hold
        // children.
        ViewGroup parent = screenView instanceof ViewGroup ? (ViewGroup) screenView : contentView;
        LayoutInflater.from(this).inflate(layoutResID, parent, true);
    }

    /**
     * Replaces the tool bar's views with a layout of the screen's own.
     */
    public void setCustomToolbar(int layoutResID) {
        // Throws when there is no tool bar, as under fullScreen. The rebinding below looks for the
        // back, title and right views by their ids inside the new layout.
        toolbar.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, toolbar, true);
        bindToolbarViews();
    }

    /**
     * Sets up the tool bar after setContentView: the back button finishes the screen.
     */
    protected void initTitleBar() {
        // Replaces the finish() lambda set in bindToolbarViews, so back taps go through onClick
        // and subclasses can override it.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    /**
     * Shows or takes away the tool bar; may be called before setContentView. Over the content it
     * is the top view, else the first one above the content.
     */
    public void setToolBarVisible(boolean visible) {
        toolbarVisible = visible;
        if (toolbarLayout == null) {
            return;
        }
        // The parent checks make repeated calls harmless: hiding twice or showing twice does
        // nothing.
        if (!visible && toolbarLayout.getParent() != null) {
            toolbarParent.removeView(toolbarLayout);
        } else if (visible && toolbarLayout.getParent() == null) {
            // Over the content it is added last, so it is drawn on top; above the content it goes
            // to index 0, ahead of the content frame.
            if (toolbarParent == contentView) {
                toolbarParent.addView(toolbarLayout);
            } else {
                toolbarParent.addView(toolbarLayout, 0);
            }
        }
    }

    /**
     * Space above the tool bar, e.g. for a translucent status bar.
     */
    public void setTopPadding(int top) {
        // Keeps the left, right and bottom padding and replaces only the top.
        rootView.setPadding(rootView.getPaddingLeft(), top, rootView.getPaddingRight(), rootView.getPaddingBottom());
    }

    /**
     * Tells the user that a request to the server did not succeed.
     */
    public void showRequestFailed() {
        showToast("请求失败");
    }

    /**
     * Loads the screen again after a failure; screens that load data override it.
     */
    public void onRetry() {
    }

    /**
     * Shows the current play state; screens that show it override it.
     */
    public void updatePlayState() {
    }

    private void bindToolbarViews() {
        if (toolbar == null) {
            return;
        }
        backButton = (ImageView) toolbar.findViewById(R.id.left_iv);
        if (backButton != null) {
            // The default back action, which initTitleBar or a subclass may replace.
            backButton.setOnClickListener(v -> finish());
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.title_tv);
        toolbarRightText = (TextView) toolbar.findViewById(R.id.right_tv);
        toolbarRightIcon = (ImageView) toolbar.findViewById(R.id.right_iv);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; a subclass that registers other views must override
        // this.
        if (v == backButton) {
            finish();
        }
    }
}
