/*
 * Provides the music search screen: a search box in the toolbar sits over a frame that shows a
 * hot-search fragment until a query runs, and then shows a result fragment. Launch extras choose
 * the look (background type) and the result mode, and album mode carries an album id, type and
 * song list through to SearchResultFragment2. Queries come from the keyboard's submit action or
 * from EventBus events for hot words, suggestions and singer taps, and each one ends in search(),
 * which swaps the frame. Clearing the box swaps the hot list back, and cancel and back both return
 * RESULT_OK with the search box's on-screen bounds.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.soundbox.module.http.bean.AssociationAck;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.SearchWords;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BaseSearchResultFragment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面
 *
 */
public class MusicSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    // 上一次的输入内容
    private String lastQuery = "";

    private boolean showingSuggestions = true;

    SearchView searchView;

    private InputMethodManager inputMethodManager;

    private LinearLayout searchLineLayout;

    private Toolbar toolbar;
    private HotSearchFragment searchFragment;

    /**
     * A value of 1 selects the album result fragment in search(); any other value, including the
     * default 2, selects SearchResultFragment.
     */
    private int searchResultType = 2;

    /**
     * A value of 2 gives black cancel text; any other value gives the toolbar the bg_color
     * background and, from Android M up, a light status bar.
     */
    private int backgroundType = 1;

    /**
     * Album data is read only in album mode and is passed unchanged to SearchResultFragment2.
     */
    private String albumId;
    private int albumType;
    private List<MusicModel> playList;

    /**
     * Stays true until the first onResume, so the keyboard is raised only once; later resumes move
     * focus to the search container instead.
     */
    private boolean needsFocus = true;

    /**
     * Opens the plain search (background type 2, default result type 2) for a result under request
     * code 12, with the same enter animation as startWithAlbum.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MusicSearchActivity.class);
        intent.putExtra("extra_background_type", 2);
        context.startActivityForResult(intent, 12);
        context.overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
    }

    /**
     * Opens search in album mode with result type 1 and background type 1, carrying the album id,
     * type and song list. The list is cast to Serializable, so a List implementation that isn't
     * serializable makes the cast throw ClassCastException.
     */
    public static void startWithAlbum(Activity context, String albumId, int albumType, List<MusicModel> musicList) {
        Intent intent = new Intent(context, MusicSearchActivity.class);
        intent.putExtra("extra_background_type", 1);
        intent.putExtra("extra_search_result_type", 1);
        intent.putExtra("albumId", albumId);
        intent.putExtra("albumType", albumType);
        intent.putExtra("extra_play_list", (Serializable) musicList);
        context.startActivityForResult(intent, 12);
        context.overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_net_search);
        setSwipeBackEnable(true);
        // Without these extras the defaults are background 1, result type 2 and album type 2.
        backgroundType = getIntent().getIntExtra("extra_background_type", 1);
        searchResultType = getIntent().getIntExtra("extra_search_result_type", 2);
        albumId = getIntent().getStringExtra("albumId");
        albumType = getIntent().getIntExtra("albumType", 2);
        List<MusicModel> list = (List<MusicModel>) getIntent().getSerializableExtra("extra_play_list");
        // A fresh list is made, so playList is never null; it stays empty when no list was passed.
        playList = new ArrayList<>();
        if (list != null) {
            playList.clear();
            playList.addAll(list);
        }
        toolbar = findViewById(R.id.search_toolbar);
        setupToolbar(R.id.search_toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        searchLineLayout = findViewById(R.id.search_line_layout);
        searchView = findViewById(R.id.menu_search);
        cancelView = findViewById(R.id.menu_search_cancel);
        cancelView.setText(R.string.cancel);
        cancelView.setTextColor(getResources().getColor(R.color.text_color_black));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the search box's screen rectangle into the result intent's source bounds,
                // then closes with no exit animation; onBackPressed does the same.
                Intent data = new Intent();
                Rect viewRect = new Rect();
                searchView.getGlobalVisibleRect(viewRect);
                data.setSourceBounds(viewRect);
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        //以下代码是对searchview上的控件的定制
        searchView.setOnQueryTextListener(MusicSearchActivity.this);
        searchView.setQueryHint(getResources().getString(R.string.search_net_music));
        // Keeps the box expanded with its text field showing, rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.text_color_black));
        editText.setHintTextColor(getResources().getColor(R.color.text_color_hint));
        editText.setTextSize(13);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) editText.getLayoutParams();
        // Negative margins pull the text field toward the magnifier icon; the bottom margin works
        // out to zero.
        p.bottomMargin = -DensityUtil.dipToPx(this, 0.0f);
        p.leftMargin = -DensityUtil.dipToPx(this, 3.0f);
        editText.setLayoutParams(p);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setBackgroundColor(Color.TRANSPARENT);
        ImageView imageView = searchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        pp.height = DensityUtil.dipToPx(this, 15.0f);
        pp.width = DensityUtil.dipToPx(this, 15.0f);
        pp.leftMargin = DensityUtil.dipToPx(this, 2.0f);
        pp.rightMargin = DensityUtil.dipToPx(this, 0.0f);
        imageView.setImageResource(R.drawable.ic_home_search);
        imageView.setLayoutParams(pp);
        try {
            // Sets the cursor drawable through TextView's private field by reflection. If the
            // field is missing on this Android version, the exception is printed and the default
            // cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.color_cursor);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // The hot-search list fills the frame before any query is run.
        showSearchFragment();
        //获取输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (backgroundType == 2) {
            cancelView.setTextColor(Color.BLACK);
        } else {
            //这里单独处理了下背景色
            toolbar.setBackgroundResource(R.color.bg_color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            cancelView.setTextColor(getResources().getColor(R.color.text_color_black));
        }
        // The guard stops a repeated onCreate from registering twice, which EventBus rejects with
        // an exception; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private TextView cancelView;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsFocus) {
            searchView.requestFocus();
            // The keyboard is shown 300 ms after focus is requested, through a Handler on the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(searchView, 0);
                }
            }, 300);
            needsFocus = false;
        } else {
            // Later resumes give focus to the container, so the keyboard doesn't reopen over the
            // results.
            searchLineLayout.setFocusable(true);
            searchLineLayout.setFocusableInTouchMode(true);
            searchLineLayout.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        Rect viewRect = new Rect();
        searchView.getGlobalVisibleRect(viewRect);
        data.setSourceBounds(viewRect);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //显示热门搜索界面
    private void showSearchFragment() {
        // The first call commits normally. Later calls use commitAllowingStateLoss, so a call made
        // after the state is saved doesn't throw.
        FragmentTransaction tranaction = getSupportFragmentManager().beginTransaction();
        if (searchFragment == null) {
            searchFragment = new HotSearchFragment();
            tranaction.replace(R.id.search_frame, searchFragment);
            tranaction.commit();
        } else {
            tranaction.replace(R.id.search_frame, searchFragment).commitAllowingStateLoss();
        }
    }

    //点击软键盘上面的搜索按钮的时候触发该方法
    @Override
    public final boolean onQueryTextSubmit(String query) {
        showingSuggestions = true;
        // Typed queries use search flag 0 and search type 0.
        search(query, 0, 0);
        return true;
    }

    /**
     * Every search path lands here: it hides the keyboard, replaces the frame with a new result
     * fragment each time, then writes the query into the box. searchType is used only in the
     * non-album branch; album mode passes searchResultType instead.
     */
    private void search(String query, int searchFlag, int searchType) {
        hideKeyboard();
        FragmentTransaction tranaction = getSupportFragmentManager().beginTransaction();
        SearchResultFragment fragment;
        if (searchResultType == 1) {
            SearchResultFragment2 fragment2 = SearchResultFragment2.newInstanceWithAlbum(query, searchFlag,
                    searchResultType, albumId, albumType, playList);
            tranaction.replace(R.id.search_frame, fragment2).commitAllowingStateLoss();
        } else {
            fragment = SearchResultFragment.newInstance(query, searchFlag, searchType);
            tranaction.replace(R.id.search_frame, fragment).commitAllowingStateLoss();
        }
        // Passing false writes the text without submitting it, so this doesn't loop back into
        // onQueryTextSubmit.
        searchView.setQuery(query, false);
    }

    //当输入框内容改变的时候触发
    @Override
    public final boolean onQueryTextChange(String newText) {
        // Callbacks whose text equals the last one seen are ignored, so repeats do no work.
        if (!newText.equals(lastQuery)) {
            lastQuery = newText;
            // Blank text returns the frame to the hot list; for example, "  " trims to "".
            // Non-blank typing only records the text, and nothing is searched until submit.
            if ("".equals(lastQuery.trim())) {
                showSearchFragment();
                showingSuggestions = true;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void hideKeyboard() {
        // The null checks let this run even if the view or the input manager isn't set yet.
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        }
    }

    /**
     * 字阵搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSearch(SearchWords event) {
        showingSuggestions = false;
        // Hot-word taps search with flag 0, using the word's hot-word type as the search type.
        search(event.getSearchWord(), 0, event.getHotWordType());
    }

    /**
     * 联想搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSearch(AssociationAck.ListBean event) {
        showingSuggestions = false;
        // Suggestion taps search with their own search flag and type 0.
        search(event.getResultName(), event.getSearchFlag(), 0);
    }

    /**
     * 歌手搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSearch(BaseSearchResultFragment.SingerSearch event) {
        showingSuggestions = false;
        // Singer taps search with flag 1 and type 0.
        search(event.searchKey, 1, 0);
    }
}
