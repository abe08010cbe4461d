/*
 * Base for search result fragments. It inflates the result layout, reads search options from the
 * fragment arguments, sets up a pull-to-refresh list with a load-more footer and then starts the
 * first search. Subclasses supply initAdapter and search. initAdapter runs once before the first
 * search; search runs again on load-more and when the network error view is tapped. The result
 * lists and several options are static, so every instance shares them and any instance replaces
 * them when it creates its view. Paging fields are public for subclasses; of these, only
 * canLoadMore is read here.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.anim.AnimationUtils2;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.MusicSearchAck;
import com.cmcc.andmusic.soundbox.module.message.ui.SuperSwipeRefreshLayout;
import com.cmcc.andmusic.soundbox.module.music.bean.AddSongToAlbumBean;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicSheetApi;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public abstract class BaseSearchResultFragment
  extends MvpFragment
{

  /**
   * Search text from the "key" argument. It appears in the searching message and is passed to
   * every search call.
   */
  protected String keyword;
  protected int albumType;

  protected TextView messageText;
  protected LinearLayout netErrorView;
  protected LinearLayout noResultView;
  public LinearLayout pullLinearLayout;
  public TextView titleText;
  protected RecyclerView singerRecyclerView;
  protected SuperSwipeRefreshLayout swipeRefreshLayout;
  /**
   * Gates load-more. When false, a push ends loading at once and the footer shows the no-more
   * text. Nothing here sets it, so it stays false unless a subclass changes it.
   */
  public boolean canLoadMore = false;
  public int searchFlag = 0;
  public int pageCount = 0;
  public int loadedCount = 0;
  public int pageIndex = 1;
  /**
   * Static, so every instance shares it; any instance's onCreateView replaces it with a new list.
   */
  public static List<MusicModel> searchSongs;
  public static List<MusicSearchAck.SingerListBean> singerList;

  protected MusicSheetApi musicUtils = new MusicSheetApi();
  public static List<MusicModel> playList;
public static boolean isOut = false;
  public static List<AddSongToAlbumBean> addSongList;
  public static int searchType;
  /**
   * Static even though it is written through this in onCreateView, so the arguments of the last
   * fragment created win for all instances.
   */
  public static String albumId;
  protected ImageView footerProgressView;
  protected TextView footerText;
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup container, Bundle paramBundle)
  {
    String str = getClass().getSimpleName();
    this.rootView =   (ViewGroup)paramLayoutInflater.inflate(R.layout.fragment_music_search_result, null);
  
    isInitialized = true;
    // New lists replace any left from an earlier view before the arguments are read.
    searchSongs = new ArrayList();
    searchSongs.clear();
    singerList = new ArrayList();
    playList = new ArrayList();
    addSongList = new ArrayList();
    singerList.clear();
    playList.clear();
    // Without arguments, the fields keep their defaults, including a null keyword that is still
    // passed to search.
    if (getArguments() != null) {
      keyword = getArguments().getString("key");
      searchFlag = getArguments().getInt("searchFlag");
      this.albumId = getArguments().getString("albumId");
      this.albumType = getArguments().getInt("albumType");
      // Replaces the empty list made above with the serialized argument; if that key is absent,
      // playList becomes null.
      playList = (List)getArguments().getSerializable("extra_play_list");
      // Defaults to 2 when the arguments have no "searchType".
      this.searchType = getArguments().getInt("searchType", 2);
    }
  
    this.noResultView = ((LinearLayout)this.rootView.findViewById(R.id.search_book_no_reslut));
    this.messageText =   (TextView)this.rootView.findViewById(R.id.search_result_message);
    this.swipeRefreshLayout = ((SuperSwipeRefreshLayout)this.rootView.findViewById(R.id.refresh_view));
    SuperSwipeRefreshLayout view = (SuperSwipeRefreshLayout)this.swipeRefreshLayout;
  
    // The footer starts with its spinner hidden and a pull-up hint. onPushStateChanged and
    // onLoadMore change both as the user drags.
    View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_footer, null);
    this.footerProgressView =  (ImageView)footerView.findViewById(R.id.footer_pb_view);
    this.footerText =  (TextView)footerView.findViewById(R.id.footer_text_view);
    this.footerProgressView.setVisibility(View.GONE);
    this.footerText.setText("上拉加载更多...");
    view.setFooterView(footerView);
    View headerView = LayoutInflater.from(this.swipeRefreshLayout.getContext()).inflate(R.layout.layout_header, null);
    this.swipeRefreshLayout.setHeaderView(headerView);
    this.swipeRefreshLayout.setTargetScrollWithLayout(true);
    this.swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener()
    {
      @Override
      public final void onPullStateChanged(boolean paramAnonymousBoolean) {}
  
      @Override
      public final void onRefresh()
      {
        // Pull-to-refresh runs no search; the handler only ends the refresh spinner 30 ms later.
        new Handler()
        {
          @Override
          public final void handleMessage(Message paramAnonymous2Message)
          {
            super.handleMessage(paramAnonymous2Message);
            BaseSearchResultFragment.this.swipeRefreshLayout.setRefreshing(false);
          }
        }.sendEmptyMessageDelayed(0, 30L);
      }
    });
    this.swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener()
    {
      @Override
      public final void onLoadMore()
      {
        // With more pages, the footer shows loading with an animated spinner and search runs again
        // with the same keyword. finishLoadMore later stops the spinner and the load state.
        if (canLoadMore)
        {
          footerText.setText("正在加载...");
          footerProgressView.setVisibility(View.VISIBLE);
          AnimationUtils2.startAnimation(getActivity(), footerProgressView);
          search(keyword);
          return;
        }
        // Without more pages, the load ends at once and the footer text stays visible.
        footerText.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setLoadMore(false);
      }
  
      @Override
      public final void onPushStateChanged(boolean paramAnonymousBoolean)
      {
        if (canLoadMore)
        {
          // The flag picks the release hint when true and the pull hint when false.
          footerText.setText(paramAnonymousBoolean ? "松开加载" : "上拉加载");
          footerProgressView.setVisibility(View.VISIBLE);
          return;
        }
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("已无更多");
        footerProgressView.setVisibility(View.INVISIBLE);
      }
    });
    this.pullLinearLayout = ((LinearLayout)this.rootView.findViewById(R.id.pull_LinearLayout));
    this.titleText = ((TextView)this.rootView.findViewById(R.id.search_result_title));
    this.singerRecyclerView = ((RecyclerView)this.rootView.findViewById(R.id.search_result_singer));
    // Orientation 1 is vertical, and the list is not reversed.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 1, false);
    this.singerRecyclerView.setLayoutManager(layoutManager);
    // initAdapter runs before showSearching and search, so the subclass has its adapter in place
    // before results arrive.
    initAdapter();
    this.singerRecyclerView.setNestedScrollingEnabled(false);
    showSearching();
    search(this.keyword);
    return this.rootView;
  }

	/**
	 * Holder of one search key whose toString prints it quoted; for example, key abc gives
	 * SingerSearch{searchKey='abc'}.
	 */
	public static final class SingerSearch
	{
		public String searchKey = null;
	
		@Override
		public final String toString()
		{
			StringBuilder localStringBuilder = new StringBuilder("SingerSearch{");
			localStringBuilder.append("searchKey='").append(this.searchKey).append('\'');
			localStringBuilder.append('}');
			return localStringBuilder.toString();
		}
	}
  
  /**
   * Can be called when no dialog is showing, because the null and isShowing checks skip the
   * dismiss. The footer spinner and the load state are reset either way.
   */
  public final void finishLoadMore()
  {
    if (loadingDialog != null) {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
  
    this.footerProgressView.setVisibility(View.GONE);
    this.swipeRefreshLayout.setLoadMore(false);
    this.footerProgressView.clearAnimation();
  }
  
  protected abstract void initAdapter();
  
  /**
   * Posts this.keyword as searchName to the search log endpoint, along with the session params
   * from AppUtil. Both callbacks ignore the reply.
   */
  public final void recordSearchLog(String paramString) {
    FragmentActivity activity = getActivity();
    String searchName = this.keyword;
    MyCallback cb = new MyCallback<BaseAckMsg<Object>>()
    {
      @Override
      public final void onErrors(Call paramAnonymousCall, Exception paramAnonymousException, int paramAnonymousInt) {}
      @Override
      public final void onResult(int paramAnonymousInt1, BaseAckMsg<Object> paramAnonymousObject, int paramAnonymousInt2) {}
    };
    HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
    params.put("searchName", searchName);
    ((PostFormBuilder)OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/search/addSearchLog")).tag(activity)).params(params).build().execute(cb);
  }
  
  protected abstract void search(String paramString);

  /**
   * Shows the empty view with a searching message and hides any network error view; for example,
   * keyword abc gives 正在搜索 "abc".
   */
  protected final void showSearching()
  {
    if (this.noResultView != null)
    {
      this.noResultView.setVisibility(View.VISIBLE);
      this.messageText.setText("正在搜索 \"" + this.keyword + "\"");
    }
    if (this.netErrorView != null) {
      this.netErrorView.setVisibility(View.GONE);
    }
  }
  
  public final void showNoResult()
  {
    if (this.noResultView != null)
    {
      this.noResultView.setVisibility(View.VISIBLE);
      this.messageText.setText("没有找到相关内容");
    }
  }
  
  /**
   * Removes both placeholder views from the root and nulls them. After that, showSearching and
   * showNoResult do nothing, and showNetError inflates a new error view.
   */
  public final void removeEmptyViews()
  {
    if (this.noResultView != null)
    {
      this.rootView.removeView(this.noResultView);
      this.noResultView = null;
      this.messageText = null;
    }
    if (this.netErrorView != null)
    {
      this.rootView.removeView(this.netErrorView);
      this.netErrorView = null;
    }
  }
  
  public final void showNetError()
  {
    // Does nothing while the fragment is not added to an activity.
    if (!isAdded()) {
      return;
    }
    if (this.noResultView != null) {
      this.noResultView.setVisibility(View.GONE);
    }
    // The error view is inflated and added to the root only once; later calls just make it visible
    // again. Tapping it restores the searching state and repeats the search with the same keyword.
    if (this.netErrorView == null) {
      this.netErrorView =   (LinearLayout)getLayoutInflater().inflate(R.layout.layout_net_exception, null);
      this.netErrorView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          BaseSearchResultFragment.this.showSearching();
          BaseSearchResultFragment.this.search(BaseSearchResultFragment.this.keyword);
        }
      });
      this.rootView.addView(this.netErrorView);
      return;
    }
    this.netErrorView.setVisibility(View.VISIBLE);
  }
}
