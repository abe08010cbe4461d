/*
 * Shows one audiobook's detail screen: a collapsing header with the cover, a blurred background,
 * author, reader and intro, a chapter list, and actions to subscribe, share, add the book to a
 * sound box and resume the last-played chapter. A caller starts it through startDetail, which puts
 * the content id, name and picture in the intent; onCreate reads them, wires every view, then
 * calls loadDetail at once or after the shared-element enter transition. BookDetailPresenter does
 * the loading and calls back through the ChapterDetailView methods, while both sides share the
 * presenter's fields collected, detail, chapterList, playChapterList and currentChapter. One
 * placeholder layout, netExceptionLayout, is reused for the loading, retry and removed-content
 * states. EventBus events update the play mark and the subscribe state on the main thread.
 */
package com.cmcc.andmusic.soundbox.module.books.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.PlayMarkEvent;
import com.cmcc.andmusic.input.TransitionListener;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.books.presenter.BookDetailPresenter;
import com.cmcc.andmusic.soundbox.module.books.presenter.ChapterGridClickListener;
import com.cmcc.andmusic.soundbox.module.books.presenter.DialogDismissListener;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.ChapterListAdapter;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.ChapterSelectAdapter;
import com.cmcc.andmusic.soundbox.module.books.view.ChapterDetailView;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseChannelDialog;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.message.ui.AppBarStateListener;
import com.cmcc.andmusic.soundbox.module.message.ui.AppBarStateListener.ScrollState;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.GridPopupWindow;
import com.cmcc.andmusic.widget.MyDrawableTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ChapterDetailView so the presenter can drive this screen through the show* callbacks
 * and reach the host activity through getActivity.
 */
public class BooksDetailActivity  extends BaseMusicActivity<ChapterDetailView, BookDetailPresenter> implements ChapterDetailView{

	
	AppBarLayout appBar;
	CollapsingToolbarLayout collapsingToolbar;
	/**
	 * Decided once in onCreate and matches which of the two collapsing layouts was inflated.
	 */
	private boolean isG4Layout;                   //是否是G4音箱的界面
	
	private LinearLayout headerLayout,addToDeviceLayout,chapterRecordLayout,contentView;           //头部布局,加入音箱,上次播放,内容布局
	private View shareLayout;                                                                       //底部分享布局
	private FrameLayout collapsingFrame;
	private TextView chapterTotalText,chapterNameText,playAllText,addToDeviceText,introButtonText,   //章节总数,上次播放章节名,章节选择,加入音箱,简介展开按钮
	          networkErrorText1,networkErrorText2;                      //无网络提示
	private ImageView introImg,subscribeImg,addToDeviceImg,chapterDeleteImg,noBookButton,noBookImg;  //简介展开箭头,订阅图标,加入音箱图标,清除上次播放,下架提示按钮,下架提示图片
	private ImageView coverImg;               //封面图标
	private MyDrawableTextView bookNameText;  //书名
	private TextView introText,anchorText,authorText,subscribeText;       //简介,主播,作者,订阅按钮
	
	
	/**
	 * Kept in a field so onDestroy can remove the same instance from the window's enter
	 * transition.
	 */
	private TransitionListener transitionListener = null;//TransitionListener监听，保证转场动画结束后再请求网络
	
	
	private RecyclerView albumRecycler;  //列表

    private ChapterListAdapter chapterAdapter;
    private LinearLayoutManager layoutManager;

	private int pageIndex=0;
	/**
	 * Read from the intent extras in onCreate; contentPic is also compared with the server's
	 * picture URL so the cover is not loaded twice.
	 */
	private String contentId,contentName,contentPic;	
	
	// 加载中
	private boolean loadingShown = false;
	/**
	 * Set before the first load so a repeated transition-end callback cannot start a second load.
	 */
	private boolean transitionEnded = false;
	
	/**
	 * Starts false, so the first toggleIntro call shows the intro text.
	 */
	private boolean introExpanded;
	
	 private GifDrawable shareGifDrawable;
	 private GifImageView shareGifView;
	
	/**
	 * The "transition" extra is set only when the platform is API 21 or later and a shared view
	 * was given; onCreate reads it to decide whether to wait for the enter animation. The shared
	 * element name comes from R.string.image_transition_name, so the cover view on this screen
	 * needs the same transition name for the animation to pair the two views.
	 */
	public static void startDetail(Activity context, String contentId, String contentName, String contentPic, View transitionImg) {
        Intent intent = new Intent(context, BooksDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putString("contentName", contentName);
        bundle.putString("contentPic", contentPic);
        intent.putExtras(bundle);
        
        if(Build.VERSION.SDK_INT >= 21 && transitionImg != null) {
	        intent.putExtra("transition", true);
	        ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(context, transitionImg, context.getResources().getString(R.string.image_transition_name));
	        context.startActivity(intent, transitionActivityOptions.toBundle());
		} else {
			context.startActivity(intent);
		}
    }
	
	 //收藏跳转到详情
    public static void startDetail(Activity context, String contentId, String contentName, String contentPic,View img,boolean collected) {
    	Intent intent = new Intent(context, BooksDetailActivity.class);
    	 
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putString("contentName", contentName);
        bundle.putString("contentPic", contentPic);
        bundle.putBoolean("fromCollect", collected);
        intent.putExtras(bundle);
        
        if(Build.VERSION.SDK_INT >= 21 && img != null) {
	        intent.putExtra("transition", true);
	        ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(context, img, context.getResources().getString(R.string.image_transition_name));
	        context.startActivity(intent, transitionActivityOptions.toBundle());
		} else {
			context.startActivity(intent);
		}
    }


	
	@Override
	public BookDetailPresenter createPresenter() {
		return new BookDetailPresenter();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		immersive=true;
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_book_detail,true);
		// The G4 layout is used only when at least one sound box exists and the current one
		// reports devOs 3. An empty list or a missing current box short-circuits the check.
		if(BaseApplication.getInstance().getSoundBoxes().isEmpty() || SoundBoxHelper.getCurrentSoundBox() == null
				|| SoundBoxHelper.getCurrentSoundBox().getDevOs() !=3){
			isG4Layout = false;
			setCollapsingLayout(R.layout.layout_book_detail_collapsing_view);
		}else{
			isG4Layout = true;
			setCollapsingLayout(R.layout.layout_book_detail_collapsing_view_g4);
		}
		
		initTitleBar();
		setBottomControlVisible(true);
		
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			contentId = bundle.getString("contentId");
			contentName = bundle.getString("contentName");
			contentPic = bundle.getString("contentPic");
			boolean collected = bundle.getBoolean("fromCollect");
			// Must be set here, before setSubscribeState reads the presenter's collected field
			// later in onCreate.
			presenterHolder.getPresenter().collected = collected;
		}else{
			ToastUtils.show("参数有误");finish();
		}
    	appBar = (AppBarLayout) findViewById(R.id.appbar);
		
		// The listener removes itself on the first layout pass; below API 16 only the older
		// removeGlobalOnLayoutListener name exists, hence the version split.
		appBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				if (android.os.Build.VERSION.SDK_INT < 16) {
					appBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					appBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});

		// The title appears only when the app bar is fully collapsed; the expanded and in-between
		// states clear it so it does not sit on top of the header content.
		appBar.addOnOffsetChangedListener(new AppBarStateListener() {

			@Override
			public void onStateChanged(int state) {
				
				if (state == ScrollState.EXPANDED) {
					collapsingToolbar.setTitle("");
					toolbarTitle.setVisibility(View.GONE);
				} else if (state == ScrollState.COLLAPSED) {
					
					collapsingToolbar.setTitle(contentName);
					toolbarTitle.setText(contentName);
					toolbarTitle.setVisibility(View.VISIBLE);
				} else {
					collapsingToolbar.setTitle("");
					toolbarTitle.setVisibility(View.GONE);
				}
			}
		});

		addToDeviceLayout = (LinearLayout) findViewById(R.id.linear_book_add2device);
		addToDeviceImg = (ImageView) findViewById(R.id.book_add2device_img);
		addToDeviceText = (TextView) findViewById(R.id.book_add2device_tv);
		
		shareLayout = findViewById(R.id.linear_book_shear);
		shareLayout.setOnClickListener(this);
		
    	collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
		
		collapsingFrame = (FrameLayout) findViewById(R.id.detail_collapsing_frameLayout);
		
		coverImg = (ImageView) findViewById(R.id.book_cover_pic);
		bookNameText = (MyDrawableTextView) findViewById(R.id.tv_book_name);
		
		// The name from the intent is shown at once; showContentDetail replaces it with the
		// server's name.
		bookNameText.setMText(contentName);
		bookNameText.setTextColor(getResources().getColor(R.color.white));
		authorText = (TextView) findViewById(R.id.tv_book_author);
		anchorText = (TextView) findViewById(R.id.tv_book_anchor);
		
		// Cover and blurred background load from the intent's picture URL so the header is not
		// empty during the transition.
		ImageLoader.loadBookCoverLarge(coverImg, contentPic);
		ImageLoader.loadBlurred(appBar, contentPic, R.drawable.asset_bookcover_200_300_ico_normal);
		
		// Starts in scroll plus exit-until-collapsed mode, so the header collapses with the
		// content and stops at toolbar height.
		setHeaderSnap(false);
		backButton.setImageResource(R.mipmap.icon_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
		toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
		divider.setVisibility(View.GONE);
		
		//订阅按钮图标
    	subscribeImg = (ImageView) findViewById(R.id.right_iv);
    	subscribeImg.setImageResource(R.drawable.asset_subscribe__ico_normal);
		// This icon is never made visible in this class; only subscribeText is shown, by
		// showContentDetail.
		subscribeImg.setVisibility(View.GONE);
    	
		//订阅按钮文本
		subscribeText = (TextView) findViewById(R.id.right_tv);
		setSubscribeState(presenterHolder.getPresenter().collected);
    	subscribeText.setTextColor(Color.WHITE);
		// Hidden until a detail arrives, so the user cannot subscribe before the presenter holds a
		// detail to send.
		subscribeText.setVisibility(View.GONE);
		
		//初始化列表
		albumRecycler = (RecyclerView) findViewById(R.id.album_detail_recycler);
        albumRecycler.setNestedScrollingEnabled(false);
        // The adapter is built on the presenter's chapterList field, which isChapterListEmpty also
        // reads.
        chapterAdapter = new ChapterListAdapter(this, presenterHolder.getPresenter().chapterList);
        layoutManager = new LinearLayoutManager(this);
        
        albumRecycler.setLayoutManager(layoutManager);
        albumRecycler.setAdapter(chapterAdapter);
        contentView = (LinearLayout) findViewById(R.id.album_detail_contentView);
        
        //无网络布局
    	netExceptionLayout = (LinearLayout) findViewById(R.id.net_exception);
		netExceptionLayout.setVisibility(View.GONE);
    	networkErrorText1 = (TextView) findViewById(R.id.net_exception_tv1);
		networkErrorText2 = (TextView) findViewById(R.id.net_exception_tv2);
		noBookImg = (ImageView) findViewById(R.id.no_book_im);
		noBookButton = (ImageView) findViewById(R.id.no_book_im_btn);
		
		//专辑详情的header
		headerLayout = (LinearLayout) findViewById(R.id.header_linear);
		
		// The header row comes from a separate layout; removeAllViews clears whatever the page
		// layout placed in the container, so the play-all row is its only child.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_book_detail_play_all, headerLayout, false);
		headerLayout.removeAllViews();
		headerLayout.addView(view);
		
		playAllText = (TextView) view.findViewById(R.id.book_chapter_all_img);//顶部-章节选择
        chapterTotalText = (TextView) view.findViewById(R.id.tv_chapter_total);//顶部-共多少章节
		introButtonText = (TextView) view.findViewById(R.id.tv_book_intro_btn);
        introImg = (ImageView) view.findViewById(R.id.img_book_intro_btn);
        introText = (TextView) view.findViewById(R.id.tv_book_intro);//顶部-简介
		chapterRecordLayout = (LinearLayout) view.findViewById(R.id.linear_book_chapter_record);//顶部-上次播放的节目
		chapterNameText = (TextView) view.findViewById(R.id.tv_chapter_name);
		chapterDeleteImg = (ImageView) view.findViewById(R.id.img_chapter_delate);
		
		// Both stay hidden until the presenter reports: showContentDetail reveals the header and
		// showError reveals the last-played row.
		headerLayout.setVisibility(View.GONE);
		chapterRecordLayout.setVisibility(View.GONE);
		
		// Add-to-device and share stay unclickable until showContentDetail passes true.
		setAddToDeviceEnabled(false);
		
		subscribeImg.setOnClickListener(this);
		subscribeText.setOnClickListener(this);
		playAllText.setOnClickListener(this);
		introButtonText.setOnClickListener(this);
		introImg.setOnClickListener(this);
		chapterDeleteImg.setOnClickListener(this);
		// findViewById returns null when the inflated layout lacks that id, so this layout is
		// null-checked here and in setAddToDeviceEnabled.
		if(addToDeviceLayout!=null)addToDeviceLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		chapterRecordLayout.setOnClickListener(this);
		
		// Data is loaded only after the shared-element enter transition ends, so the network
		// request does not compete with the animation. transitionEnded makes sure the load starts
		// only once, even if onTransitionEnd fires more than once. Below API 21, or when the screen
		// was started without a shared element, there is no transition, so loading starts at once.
		if(Build.VERSION.SDK_INT >= 21 && getIntent().getBooleanExtra("transition", false)) {
			transitionListener = new TransitionListener() {

				@Override
				public void onTransitionEnd(Transition transition) {
					super.onTransitionEnd(transition);
					//转场动画结束后再加载数据
					if(!transitionEnded) {
						transitionEnded = true;
						loadDetail();
					}
				}
			};
			getWindow().getEnterTransition().addListener(transitionListener);
		} else {
			transitionEnded = true;
			loadDetail();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending OkHttp requests tagged with this activity so their callbacks do not
		// reach views of a destroyed screen.
		OkHttpUtils.getInstance().cancelTag(this);
		if(transitionListener != null) {
			// The window's enter transition would otherwise keep holding the anonymous listener,
			// which refers back to this activity.
			getWindow().getEnterTransition().removeListener(transitionListener);
		}
	}
	
	/**
	 * loadingShown is never set to true in this class, so every call, including a retry from the
	 * error placeholder, shows the loading text before asking the presenter.
	 */
	private void loadDetail() {
		
		if(!loadingShown) {
			showLoadingView();
		}
		
		presenterHolder.getPresenter().loadBookDetail(contentId, contentName);
	}
	
	/**
	 * With snap true only SNAP is set; without SCROLL the app bar ignores the other flags, so the
	 * header stays fixed. With snap false the header scrolls away and stops at the collapsed
	 * toolbar. The params must be set back for the new flags to apply.
	 */
	private void setHeaderSnap(boolean snap) {
		AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
		if(snap) {
			lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
		} else {
			lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
		}
		collapsingToolbar.setLayoutParams(lp);
	}

	/**
	 * Toggles clickability of add-to-device and share together. When no sound box exists,
	 * add-to-device is forced unclickable and greyed whatever the argument, so showContentDetail's
	 * true still leaves it disabled.
	 */
	private void setAddToDeviceEnabled(boolean enabled){
		if(addToDeviceLayout!=null)addToDeviceLayout.setClickable(enabled);
		shareLayout.setClickable(enabled);
		
		if(BaseApplication.getInstance().getSoundBoxes().size() > 0){
			
		}else{
			if(addToDeviceLayout!=null){
				addToDeviceLayout.setClickable(false);
				addToDeviceImg.setImageResource(R.drawable.asset_add__ico_disabled);
				addToDeviceText.setTextColor(getResources().getColor(R.color.text_color_hint));
			}
		}
	}
	
	/**
	 * Only the text and left icon change; the presenter's collected field is set by the callers.
	 */
	private void setSubscribeState(boolean collected) {
		if(!collected) {
			//订阅按钮文本
	    	subscribeText.setText("订阅");
	    	Drawable drawable= getResources().getDrawable(R.drawable.asset_subscribe__ico_normal);
	    	subscribeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	    	
	    } else {
	    	//订阅按钮文本
	    	subscribeText.setText("已订阅");
	    	Drawable drawable= getResources().getDrawable(R.drawable.asset_subscribe_ico_44x44);
	    	subscribeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	    	
	    }
	}
	
	//专辑详情展开按钮
    @SuppressWarnings("deprecation")
	private void toggleIntro() {
    	
    	// Before showContentDetail fills the intro, taps on either intro control do nothing.
    	if(StringUtil.isEmpty(introText.getText().toString())) {
			return;
		}
    	if(introExpanded) {
			introText.setVisibility(View.GONE);
			introImg.setImageResource(R.drawable.ic_book_profiles_normal);
		} else {
			introText.setVisibility(View.VISIBLE);
			introImg.setImageResource(R.drawable.ic_book_off_normal);
		}
		introExpanded = !introExpanded;
    	
    }
  //章节列表是否为空
    private  boolean isChapterListEmpty() {
    	// Null and empty are treated the same, so share and add-to-device stay inert until
    	// chapters are loaded.
    	return presenterHolder.getPresenter().chapterList == null||presenterHolder.getPresenter().chapterList.isEmpty();
    }
	
	
    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_book_chapter_record://顶部——上次播放
			if(StatusBarHelper.isFastDoubleClick()){
				return;
			}
			if(NetworkUtils.isNetworkAvailable(getActivity())) {
				BookDetailPresenter bookPresenter = presenterHolder.getPresenter();
				// Plays at once when the presenter already holds a play list; otherwise asks it to
				// load the chapter list, passing true as the last argument.
				if(!bookPresenter.playChapterList.isEmpty()) {
					bookPresenter.playBook();
					break;
				}
				bookPresenter.loadChapterList(bookPresenter.detail.getContentId(), bookPresenter.detail.getContentName(), true);
			}
			break;
		// Tapping only works in the retry state: showLoadingProgress sets this listener, while
		// showLoadingView and the removed-content state set it to null.
		case R.id.net_exception://网络异常,点击刷新
			if(StatusBarHelper.isFastDoubleClick()){
				return;
			}
			loadDetail();
		break;
		case R.id.img_chapter_delate://顶部——上次播放——清除按钮
			chapterRecordLayout.setVisibility(View.GONE);
			break;
		// A new popup and adapter are built on each tap from the presenter's gridItems. A
		// background drawable plus outside-touchable lets a tap outside close the popup; the two
		// listeners hand dismiss and item clicks back to the presenter.
		case R.id.book_chapter_all_img://顶部——共多少集(展开按钮)
			{
				BookDetailPresenter bookPresenter = presenterHolder.getPresenter();
				ChapterSelectAdapter selectAdapter = new ChapterSelectAdapter(bookPresenter.view.getActivity(), bookPresenter.gridItems);
				GridPopupWindow popupWindow = new GridPopupWindow(bookPresenter.view.getActivity(), selectAdapter);
				popupWindow.callback = new DialogDismissListener(bookPresenter);
				selectAdapter.itemClickListener = new ChapterGridClickListener(bookPresenter, contentId, contentName, popupWindow);
				popupWindow.setBackgroundDrawable(new PaintDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAsDropDown(v);
			}
			break;
		case R.id.img_book_intro_btn://顶部——简介(展开按钮,背景)
			toggleIntro();
			break;
		case R.id.tv_book_intro_btn://顶部——简介(展开按钮,背景)
			toggleIntro();
			break;
		case R.id.linear_book_shear://分享
			if(StatusBarHelper.isFastDoubleClick()){
				return;
			}
			if(NetworkUtils.isNetworkAvailable(getActivity())&& (!isChapterListEmpty())) {
				BookDetailPresenter bookPresenter = presenterHolder.getPresenter();
				if(bookPresenter.detail != null) {
					BookInfo info = MusicConverter.detailToBookInfo(bookPresenter.detail);
					// With no current chapter, the first chapter of the detail is used and written
					// back to the presenter, so later shares reuse it. Example: a detail with
					// three chapters and no current one shares chapter one.
					if(bookPresenter.currentChapter == null) {
						if(bookPresenter.detail.getChapterList() == null || bookPresenter.detail.getChapterList().isEmpty()) {
							ToastUtils.show("书籍信息有误");
							break;
						}
						bookPresenter.currentChapter = (ChapterInfo) bookPresenter.detail.getChapterList().get(0);
					}
					if(bookPresenter.view != null) {
						RecentConversationActivity.startForBook(bookPresenter.view.getActivity(), info, bookPresenter.currentChapter, false);
					}
					break;
				}
				// Reached only when the presenter has chapters but no detail.
				ToastUtils.show("书籍信息有误");
			}
			break;
		case R.id.linear_book_add2device://加入音箱
			if(StatusBarHelper.isFastDoubleClick()){
				return;
			}
			if(NetworkUtils.isNetworkAvailable(getActivity())&& (!isChapterListEmpty())) {
				BookDetailPresenter bookPresenter = presenterHolder.getPresenter();
				// The dialog needs the current box's device id, so it cannot open without a
				// current box.
				SoundBox box = SoundBoxHelper.getCurrentSoundBox();
				if(box == null) {
					ToastUtils.show("请先添加音箱");
					break;
				}
				if(bookPresenter.view != null) {
					ChooseChannelDialog.newInstance(box.getmDid(), bookPresenter.detail)
							.show(bookPresenter.view.getActivity().getSupportFragmentManager(), "chooseChannelAdapter");
				}
			}
			break;
		// This button is only shown in the removed-content state; it cancels the subscription and
		// closes the screen, but only when the network is up.
		case R.id.no_book_im_btn://取消收藏
			
			if(NetworkUtils.isNetworkAvailable(getActivity())) {
				presenterHolder.getPresenter().cancelCollect(contentId);
				finish();
			}
			break;
		case R.id.right_iv://点击订阅按钮
			
			if(StatusBarHelper.isFastDoubleClick()){
				return;
			}
			if(NetworkUtils.isNetworkAvailable(getActivity())) {
				// The collected flag picks the action; the outcome comes back through showMessage.
				if(!presenterHolder.getPresenter().collected) {
					presenterHolder.getPresenter().collectBook(presenterHolder.getPresenter().detail);
				} else {
					presenterHolder.getPresenter().cancelCollect(contentId);
				}
			}
			break;
		case R.id.right_tv://点击订阅按钮
			
			if(StatusBarHelper.isFastDoubleClick()){
				return;
			}
			if(NetworkUtils.isNetworkAvailable(getActivity())) {
				if(!presenterHolder.getPresenter().collected) {
					presenterHolder.getPresenter().collectBook(presenterHolder.getPresenter().detail);
				} else {
					presenterHolder.getPresenter().cancelCollect(contentId);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Events for other books, or arriving before the detail is loaded, are ignored. Example: an
	 * event for content "A" while the detail holds "B" returns at once.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdatePlayMarkEvent(PlayMarkEvent event) {
		if (event.contentId == null || presenterHolder.getPresenter().detail == null) {
			return;
		}
		if (!event.contentId.equals(presenterHolder.getPresenter().detail.getContentId())) {
			return;
		}
		// The app bar scroll mode follows the playing state: a chapter of this book plays.
		setHeaderSnap(event.playing != null);
		presenterHolder.getPresenter().chapterId = event.chapterId;
		// event.playing holds the playing chapter name; null means nothing of this book plays,
		// which also turns off snap mode above.
		presenterHolder.getPresenter().chapterName = event.playing;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateCollectIcon(OnlineEvent event) {
		
		// No content id check here: any OnlineEvent sets the collected flag and button of this
		// screen.
		presenterHolder.getPresenter().collected = event.online;
		setSubscribeState(event.online);
		
    	if(event.online) {
			shareGifView = (GifImageView) findViewById(R.id.giv_share_book);
	 		try {
	 			shareGifDrawable = new GifDrawable(getResources(), R.drawable.gif_share_album);
	 			// On becoming subscribed, the share animation plays once rather than looping; a
	 			// decode failure is only logged and the subscribe state is still applied.
	 			shareGifDrawable.setLoopCount(1);
	 			shareGifView.setImageDrawable(shareGifDrawable);
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
		}
    	
		
	}
	
	@Override
    public void showContentDetail(GetContentDetailAck detail) {
		if(detail!=null){
			// The placeholder is hidden once a detail arrives.
			hideNetException();
			
			collapsingFrame.setVisibility(View.VISIBLE);
			subscribeText.setVisibility(View.VISIBLE);
			bookNameText.setMText(detail.getContentName());
			authorText.setText("作者："+detail.getAuthor());
			anchorText.setText("主播："+detail.getReaderName());
			introText.setText("简介："+detail.getShortRecommend());
			
			headerLayout.setVisibility(View.VISIBLE);
            chapterTotalText.setText("共 "+detail.getChapterCount()+" 章");
            // Only hides the last-played row; showing it is left to showError.
            if(StringUtil.isEmpty(detail.getPlayMark())) {
            	chapterRecordLayout.setVisibility(View.GONE);
    		}
            // The cover reloads only when the server URL is non-empty and differs from the
            // intent's. Example: intent picture empty and server URL set, reload; both equal,
            // skip.
            if((StringUtil.isEmpty(contentPic)||!contentPic.equals(detail.getContentPicUrl()))&&!StringUtil.isEmpty(detail.getContentPicUrl())){
	            ImageLoader.loadBookCoverLarge(coverImg, detail.getContentPicUrl());
				ImageLoader.loadBlurred(appBar, detail.getContentPicUrl(), R.drawable.asset_bookcover_200_300_ico_normal);
            }
            // Passing true still leaves add-to-device disabled when no sound box exists.
            setAddToDeviceEnabled(true);
		}else{
			setHeaderSnap(true);
			collapsingToolbar.setTitle(contentName);
			toolbarTitle.setText(contentName);
			toolbarTitle.setVisibility(View.VISIBLE);
			netExceptionLayout.setVisibility(View.VISIBLE);
			netExceptionLayout.invalidate();
			netExceptionLayout.setOnClickListener(null);
			networkErrorText1.setVisibility(View.GONE);
			noBookImg.setVisibility(View.VISIBLE);
			noBookButton.setVisibility(View.VISIBLE);
			noBookButton.setOnClickListener(this);
			networkErrorText2.setVisibility(View.VISIBLE);
			networkErrorText2.setText("抱歉，您订阅的内容已下架\n带来不便请谅解");
		}
		
		
    }

	@Override
	public void showChapterDetail(GetContentDetailAck detail,int chapterIndex) {
		if(detail!=null){
			setHeaderSnap(false);
			hideNetException();
			albumRecycler.setVisibility(View.VISIBLE);
            chapterAdapter.setDetail(detail,chapterIndex-1);
		}
	}
	
	@Override
	public void showTitle(String title) {
		playAllText.setText(title);
	}
	
	
	@Override
	public void showError(String chapterName) {
		chapterNameText.setText(chapterName);
		chapterRecordLayout.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void showMessage(int code, String msg,boolean isCollect) {
		
		if(isCollect){
			if(code == -101){
				ToastUtils.show("网络错误，操作失败");
			}else if(code == 1){
				subscribeText.setText("订阅");
				Drawable drawable= getResources().getDrawable(R.drawable.asset_subscribe__ico_normal);
		    	subscribeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}else{
				ToastUtils.show(msg);
			}
		}else{
			if(code == -101){
				ToastUtils.show("网络错误，订阅失败");
			}else if(code == 1){
				subscribeText.setText("已订阅");
				Drawable drawable= getResources().getDrawable(R.drawable.asset_subscribe_ico_44x44);
		    	subscribeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}else{
				ToastUtils.show(msg);
			}
		}
		
		
	}

	
	
	@Override
	public void showLoadingProgress(int code) {
		netExceptionLayout.setVisibility(View.VISIBLE);
		netExceptionLayout.invalidate();
		netExceptionLayout.setOnClickListener(this);
		networkErrorText1.setVisibility(View.VISIBLE);
		noBookImg.setVisibility(View.GONE);
		noBookButton.setVisibility(View.INVISIBLE);
		networkErrorText2.setVisibility(View.VISIBLE);
		networkErrorText2.setText("点击屏幕刷新重试");
		
		if(code==-100){
			setHeaderSnap(false);
         }else if(code==-102){
			setHeaderSnap(false);
        }
		
	}
	 
	@Override
    public AppCompatActivity getActivity() {
        return this;
    }
	
	//显示加载中页面
	private void showLoadingView() {
		netExceptionLayout.setVisibility(View.VISIBLE);
		netExceptionLayout.invalidate();
		netExceptionLayout.setOnClickListener(null);
		networkErrorText1.setVisibility(View.GONE);
		noBookImg.setVisibility(View.GONE);
		noBookButton.setVisibility(View.INVISIBLE);
		networkErrorText2.setVisibility(View.VISIBLE);
		networkErrorText2.setText("努力加载中...");
	}
	
	//移除无数据页面
	private void hideNetException(){
		if(null != netExceptionLayout) {
	        netExceptionLayout.setVisibility(View.GONE);
        }
	}

	
}
