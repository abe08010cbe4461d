/*
 * A screen for looking up users by keyword, either among friends only or across all users. Typing
 * mirrors the input into a tappable search row and hides any earlier results. The keyboard's
 * search action or a tap on that row sends the keyword and the session parameters to the server.
 * The reply is filtered by search type and then either fills the list adapter or shows the
 * not-found layout. searchType comes from the "type" intent extra.
 */
package com.cmcc.andmusic.soundbox.module.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.pinyin.PinyinConverter;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.friends.bean.SearchFriendInfo;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.FriendSearchAdapter;
import com.cmcc.andmusic.soundbox.module.music.view.DividerItemDecoration;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The activity registers itself as the click listener for the close text, the search row and the
 * clear icon, so all three arrive in onClick.
 */
public class SearchFriendActivity extends BaseMusicActivity {
	private TextView rightText;
	/**
	 * A value of 1 keeps only existing friends and sets the friends hint. Any other value, 0 by
	 * default, keeps every result and sets the other hint.
	 */
	private int searchType;
	private PinyinConverter dataCache;
	EditText searchInput;
	RecyclerView friendList;
	private FriendSearchAdapter adapter;
	LinearLayout searchContent;
	TextView contentText;
	ImageView deleteIcon;
	/**
	 * The keyword captured when a search starts, passed to the adapter along with the results.
	 */
	String searchKeyword;
	/**
	 * Launches without the "type" extra, so searchType is 0 and results are not limited to
	 * friends.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, SearchFriendActivity.class);
		context.startActivity(starter);
	}

	RelativeLayout notFriendLayout;
	View divider;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend);

		// The light status bar flag exists only from API 23, so older versions keep the default
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setCustomToolbar(R.layout.layout_custom_tool_bar_with_search);
		int colorId = ContextCompat.getColor(this, R.color.divider_1);
		toolbar.setBackgroundColor(colorId);
		setToolBarVisible(true);

		searchType = getIntent().getIntExtra("type",0);

		dataCache = PinyinConverter.getInstance();
		friendList = findViewById(R.id.friend_ry);
		// Results stay hidden until a search returns a non-empty list.
		friendList.setVisibility(View.GONE);
		rightText = findViewById(R.id.right_tv);
		searchInput = findViewById(R.id.search_et_input);
		searchContent = findViewById(R.id.search_content);
		deleteIcon = findViewById(R.id.search_iv_delete);
		notFriendLayout = findViewById(R.id.not_friend);
		contentText  = findViewById(R.id.content);
		divider = findViewById(R.id.line);

		rightText.setOnClickListener(this);
		searchContent.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		if (searchType==1){
			searchInput.setHint(R.string.search_friends);
		}else {
			searchInput.setHint(R.string.guan_zhong_phone);
		}

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// show the keyboard once the layout has settled
		new Handler().postDelayed(() -> {
             inputMethodManager.showSoftInput(searchInput,0);
		},300);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = searchInput.getEditableText().toString();
				contentText.setText(input);
				divider.setVisibility(View.VISIBLE);
				friendList.setVisibility(View.GONE);
				notFriendLayout.setVisibility(View.GONE);

				// The clear icon goes INVISIBLE rather than GONE, so it keeps its space, while the
				// search row is removed from the layout entirely when the box is empty.
				if (!StringUtil.isEmpty(input)) {
					deleteIcon.setVisibility(View.VISIBLE);
					searchContent.setVisibility(View.VISIBLE);

				} else {
					deleteIcon.setVisibility(View.INVISIBLE);
					searchContent.setVisibility(View.GONE);

				}
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Only the search action is consumed, and other actions return false so
						// the default editor handling applies. With empty text the search action
						// still returns true but only hides the keyboard.
						boolean doAction = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							String s = searchInput.getEditableText().toString();
							if (!StringUtil.isEmpty(s)) {
								searchKeyword = searchInput.getEditableText().toString();
								searchFriends();
								// The search row and divider are hidden while the request runs,
								// and the next edit brings them back.
								searchContent.setVisibility(View.GONE);
								divider.setVisibility(View.GONE);

							}
							doAction = true;
						}
						return doAction;
					}
				});



		friendList.setLayoutManager(new LinearLayoutManager(this));
		List<SearchFriendInfo.ListBean> friends = new ArrayList<>();
		adapter = new FriendSearchAdapter(this, friends);
		friendList.setAdapter(adapter);
		friendList.addItemDecoration(new DividerItemDecoration(SearchFriendActivity.this));
	}

	/**
	 * Shows a progress dialog that both the reply path and the error path dismiss first. The
	 * keyword is read again from the box, which matches searchKeyword because the callers set it
	 * just before calling.
	 */
	void searchFriends(){
		showProgressDialogWithText("搜索中");
		String keword = searchInput.getEditableText().toString();
		MyCallback callback = new MyCallback<BaseAckMsg<SearchFriendInfo>>() {
			@Override
			public void onResult(int code, BaseAckMsg<SearchFriendInfo> ob, int requestId) {
				BaseAckMsg baseAckMsg = (BaseAckMsg) ob;
				dismissProgressDialog();
				// A code other than 1, or a reply with no data, only dismisses the dialog, and
				// nothing else on screen changes.
				if (code == 1) {
					SearchFriendInfo searchFriendInfo = (SearchFriendInfo) baseAckMsg.getData();
					if (searchFriendInfo != null) {
						List<SearchFriendInfo.ListBean> lst = new ArrayList<SearchFriendInfo.ListBean>();
						// For example, three hits with isFriend values 1, 0 and 1 give two rows
						// when searchType is 1, and all three rows otherwise.
						for (int i = 0; i < searchFriendInfo.getList().size(); i++) {
							//筛选出是好友的列表
							if (searchType==1){
								if (searchFriendInfo.getList().get(i).getIsFriend() == 1) {
									lst.add(searchFriendInfo.getList().get(i));
								}
							}else{
								lst.add(searchFriendInfo.getList().get(i));
							}

						}
						// An empty filtered list shows the not-found layout, and the list itself
						// is not made visible.
						if (lst.isEmpty()) {
							notFriendLayout.setVisibility(View.VISIBLE);
						} else {
							friendList.setVisibility(View.VISIBLE);
							// The adapter's list is replaced outright, and then the whole list is
							// redrawn.
							adapter.friends = lst;
							adapter.searchKeyword = searchKeyword;
							adapter.notifyDataSetChanged();

						}
					}
				}
			}

			@Override
			public void onErrors(Call call, Exception e, int tag) {
				dismissProgressDialog();
			}
		};
		// The app's session parameters are extended with the search term, and the request is
		// tagged with this activity.
		HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
		params.put("searchTerm", keword);
		OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/friend/searchUserInfo"))
				.tag(this)
				.params(params)
				.build()
				.execute(callback);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_tv:
				finish();
				break;
			case R.id.search_iv_delete:
				// Clearing the text fires afterTextChanged, which hides the results, the search
				// row and the clear icon.
				searchInput.setText(null);
				break;
            // Tapping the search row runs the same steps as the keyboard's search action.
            case R.id.search_content:
				InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				String s = searchInput.getEditableText().toString();
				if (!StringUtil.isEmpty(s)) {
					searchKeyword = searchInput.getEditableText().toString();
					searchFriends();
					searchContent.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);

				}
				break;
			default:
				break;
		}
	}

}
