/*
 * Shows a list of Friend records in a RecyclerView for RecentConversationActivity, with the most
 * recently updated entries first. The constructor and updateData both sort the supplied list in
 * place, using the adapter itself as the Comparator; it orders entries by parsing each friend's
 * update-time string. onBindViewHolder first resets a recycled row. It then picks icons, texts and
 * colours from the friend's type and onOff state, and greys out offline or do-not-disturb rows
 * when listType is 2. Each row view carries its Friend as its tag, so the shared click handler can
 * pass that Friend to clickListener.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.AlbumInfo;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.TextBadgeHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.RoundImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * One adapter instance is the click listener, the long-click listener and the raw Comparator for
 * every row and every sort.
 */
public final class FriendAdapter extends RecyclerView.Adapter implements View.OnClickListener,
		View.OnLongClickListener, Comparator {

	/**
	 * This is the caller's own list, not a copy, so sorting it here reorders it for the caller
	 * too; it must be mutable.
	 */
	private List<Friend> friends;
	private RecentConversationActivity activity;
	private MusicModel music;
	private AlbumInfo album;
	/**
	 * Overwritten on every bind, so it points at the most recently bound row, which need not be
	 * the row on screen.
	 */
	private FriendViewHolder currentHolder;
	private int listType;
	/**
	 * While this is null, row clicks are ignored.
	 */
	public OnFriendClickListener clickListener = null;
	private OnFriendLongClickListener longClickListener = null;
	/**
	 * Binding only ever sets this to true, for a personal-user row with a bound box that is not
	 * the signed-in user, once the first_use_hints preference is on.
	 */
	private boolean showHint;
	private int sortOrder;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false lets the layout's params resolve against the
		// RecyclerView, which attaches the view itself.
		View itemView = LayoutInflater.from(activity).inflate(R.layout.lv_item_friends, parent, false);
		FriendViewHolder viewHolder = new FriendViewHolder(itemView);
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
		// The params are forced to full width and wrap height, whatever the inflated layout
		// declared.
		itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return viewHolder;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
		currentHolder = friendViewHolder;
		if (!friends.isEmpty()) {
			// 用户是否有好友
			friendViewHolder.friendLayout.setVisibility(View.VISIBLE);
		} else {
			friendViewHolder.friendLayout.setVisibility(View.GONE);
		}
		// Holders are recycled, so every bind first restores the default visibility, colours and
		// hidden guide icon before the type-specific branches change them.
		friendViewHolder.indexLayout.setVisibility(View.GONE);
		Friend friend = friends.get(position);
		friendViewHolder.itemView.setTag(friend);
		friendViewHolder.friendName.setTextColor(activity.getResources().getColor(R.color.text_color_black));
		friendViewHolder.friendPhone.setTextColor(activity.getResources().getColor(R.color.text_color_hint));
		friendViewHolder.guideIcon.setVisibility(View.GONE);// 新手指引小手指,默认隐藏

		// A non-null remark wins even when it is empty; the plain name is used only when the
		// remark is null.
		if (null != friend.getFriendRemark()) {
			friendViewHolder.friendName.setText(friend.getFriendRemark());
		} else {
			friendViewHolder.friendName.setText(friend.getFriendName());
		}

		// The placeholder is set before the image load so a recycled row does not briefly show the
		// previous friend's avatar.
		friendViewHolder.friendIcon.setImageResource(R.drawable.me_user_icon);
		friendViewHolder.soundboxState.setVisibility(View.GONE);
		friendViewHolder.voiceBoxIcon.setText("");
		// Type 1 shows the round avatar and phone number; the box-state icon appears only when the
		// friend has a device id.
		if (friend.getFriendType() == 1) {//type == 1为个人用户
			friendViewHolder.friendIcon.setVisibility(View.VISIBLE);
			friendViewHolder.voiceBoxIcon.setVisibility(View.GONE);
			//加载圆形头像
			ImageLoader.loadUserIcon(friendViewHolder.friendIcon,
					StringUtil.toHttpsUrl(StringUtil.replaceXWithM(friend.getFriendIcon())));
			String phone = friend.getFriendPhone();
			friendViewHolder.friendPhone.setText(phone);
			//声音盒子图标
			if (!StringUtil.isEmpty(friend.getmDid())) {
				// 绑定过声音盒子的用户
				friendViewHolder.soundboxState.setVisibility(View.VISIBLE);
				// 判断声音盒子是否在线
				if (friend.getOnOff() == 1) {
					// 在线
					friendViewHolder.soundboxState.setImageResource(R.drawable.song_soundbox_on);
				} else {
					// 离线
					friendViewHolder.soundboxState.setImageResource(R.drawable.song_soundbox_off);
				}
			} else {
				friendViewHolder.soundboxState.setVisibility(View.GONE);
			}
		} else if (friend.getFriendType() == 2) {//type == 2为声音盒子用户
			// INVISIBLE rather than GONE keeps the avatar's space, so names stay aligned with
			// personal-user rows.
			friendViewHolder.friendIcon.setVisibility(View.INVISIBLE);
			friendViewHolder.voiceBoxIcon.setVisibility(View.VISIBLE);
			friendViewHolder.voiceBoxIcon.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);//默认设置
			// Online uses the round badge background; anything else uses gray_round. When there is
			// no device name, only the plain device icon is drawn.
			if(friend.getOnOff() == 1){
				if (!StringUtil.isEmpty(friend.getDidName())) {
					TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxIcon,
							R.drawable.tidings_thespeakers_icon_online,R.drawable.round);
				} else {
					friendViewHolder.voiceBoxIcon.setBackgroundResource(R.drawable.tidings_thespeakers_icon_online);
				}
			}else{
				if (!StringUtil.isEmpty(friend.getDidName())) {
					TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxIcon,
							R.drawable.tidings_thespeakers_icon_offline,R.drawable.gray_round);
				} else {
					friendViewHolder.voiceBoxIcon.setBackgroundResource(R.drawable.tidings_thespeakers_icon_offline);
				}
			}
			friendViewHolder.friendPhone.setText(friend.getFriendName());
		} else {//其他类型
			friendViewHolder.friendIcon.setVisibility(View.INVISIBLE);
			friendViewHolder.voiceBoxIcon.setVisibility(View.VISIBLE);
			friendViewHolder.voiceBoxIcon.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);//默认设置
			if(friend.getOnOff() == 1){
				if (!StringUtil.isEmpty(friend.getDidName())) {
					TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxIcon,
							R.drawable.asset_megaphone_70_70_ico_normal,R.drawable.round);
				} else {
					friendViewHolder.voiceBoxIcon.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_normal);
				}
			}else{
				if (!StringUtil.isEmpty(friend.getDidName())) {
					TextBadgeHelper.setTextBadge(friend.getDidName(), friendViewHolder.voiceBoxIcon,
							R.drawable.asset_megaphone_70_70_ico_disabled,R.drawable.gray_round);
				} else {
					friendViewHolder.voiceBoxIcon.setBackgroundResource(R.drawable.asset_megaphone_70_70_ico_disabled);
				}
			}
			friendViewHolder.friendPhone.setText(friend.getFriendName());
		}
		// 在线、离线、请勿打扰图标显示
		if (friend.getFriendType() != 1) {//个人用户不显示此类图标
			if (friend.getOnOff() == 1) {// 在线标志(在线)
				friendViewHolder.onlineState.setVisibility(View.VISIBLE);
				friendViewHolder.onlineState.setImageResource(R.drawable.contacts_online_img);
			} else if (friend.getOnOff() == 0) {// 离线标志(离线)
				friendViewHolder.onlineState.setVisibility(View.VISIBLE);
				if (listType == 2) {// 分享操作用户列表
					friendViewHolder.onlineState.setImageResource(R.drawable.sharemusic_offline_img);
					friendViewHolder.friendName.setTextColor(activity.getResources().getColor(R.color.gray3));
					friendViewHolder.friendPhone.setTextColor(activity.getResources().getColor(R.color.gray3));
				} else {// 其他情况
					friendViewHolder.onlineState.setImageResource(R.drawable.contacts_offline_img);
				}
			} else if (friend.getOnOff() == 2) {// 请勿打扰图标
				friendViewHolder.onlineState.setVisibility(View.VISIBLE);
				if (listType == 2) {// 分享操作用户列表
					friendViewHolder.onlineState
							.setImageResource(R.drawable.sharemusic_donotdisturb_img);
					friendViewHolder.friendName
							.setTextColor(activity.getResources().getColor(R.color.gray3));
					friendViewHolder.friendPhone
							.setTextColor(activity.getResources().getColor(R.color.gray3));
				} else {// 其他情况
					friendViewHolder.onlineState
							.setImageResource(R.drawable.contacts_donotdisturb_img);
				}
			}
		} else {
			friendViewHolder.onlineState.setVisibility(View.INVISIBLE);
		}
		// 将TV置为gone,防止复用
		friendViewHolder.catalogText.setVisibility(View.GONE);
		// 控制小手指显示与消失
		boolean showHintFirst = (Boolean) PreferenceUtil.getPreference(activity, "first_use_hints", Boolean.FALSE);
		if (showHintFirst && friend.getFriendType()==1) {
			String thisUserPhone = BaseApplication.getInstance().getUserInfo().getMemberPhone();
			// 不是自己本人,并且绑定过声音盒子
			if (!StringUtil.isEmpty(friend.getmDid()) && !friend.getFriendPhone().equals(
					thisUserPhone)) {
				showHint = true;
			}
		}
	}
	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments are cast to Friend, so the list may hold only Friend objects.
		return compareUpdateTime((Friend) o1, (Friend) o2);
	}

	public FriendAdapter(RecentConversationActivity activity, List<Friend> friends, int listType) {
		this.activity = activity;
		this.friends = friends;
		this.listType = listType;
		// The list is sorted before the RecyclerView first asks for rows.
		Collections.sort(this.friends, this);
	}

	public void updateData(List<Friend> friends, int order, AlbumInfo album, MusicModel music) {
		this.music = music;
		this.album = album;
		this.sortOrder = order;
		this.friends = friends;
		// Sorting happens before notifyDataSetChanged, so the redraw sees the new order;
		// sortOrder, album and music are stored but take no part in the comparison.
		Collections.sort(this.friends, this);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.friends.size();
	}


	/**
	 * The row's child views are looked up once when the holder is created and reused on each bind.
	 */
	public static final class FriendViewHolder extends RecyclerView.ViewHolder {
		RoundImageView friendIcon;
		private TextView friendName;
		private TextView friendPhone;
		private TextView divider;
		private ImageView onlineState;
		TextView voiceBoxIcon;
		private ImageView guideIcon;
		private LinearLayout friendLayout;
		private ImageView soundboxState;
		LinearLayout indexLayout;
		TextView catalogText;

		public FriendViewHolder(View itemView) {
			super(itemView);
			catalogText = (TextView) itemView.findViewById(R.id.catalog);
			voiceBoxIcon = (TextView) itemView.findViewById(R.id.voicebox);
			indexLayout = (LinearLayout) itemView.findViewById(R.id.index);
			friendIcon = (RoundImageView) itemView.findViewById(R.id.item_friend_icon);
			friendName = (TextView) itemView.findViewById(R.id.item_friend_name);
			friendPhone = (TextView) itemView.findViewById(R.id.item_friend_phone);
			divider = (TextView) itemView.findViewById(R.id.line);
			onlineState = (ImageView) itemView.findViewById(R.id.item_friend_online);
			guideIcon = (ImageView) itemView.findViewById(R.id.novice_guide);// 新手指引
			friendLayout = (LinearLayout) itemView.findViewById(R.id.friend_ll);// 用户是否存在
			soundboxState = (ImageView) itemView.findViewById(R.id.soundbox_state);
		}
	}

	/**
	 * 好友点击监听
	 */
	public interface OnFriendClickListener {
		void onItemClick(Friend friend);
	}

	public interface OnFriendLongClickListener {
	}

	/**
	 * 按更新时间排序,较新的在前
	 */
	private static int compareUpdateTime(Friend f1, Friend f2) {
		// The result stays 0 when both times parse and are equal.
		int ret = 0;
		try {
			if (DateUtils.parseDate(f1.getUpdataTime(), "yyyy-MM-dd HH:mm:ss").before(
					DateUtils.parseDate(f2.getUpdataTime(), "yyyy-MM-dd HH:mm:ss"))) {
				// An earlier f1 returns 1, placing it after f2, so newer entries sort first.
				ret = 1;
			} else if (DateUtils.parseDate(f1.getUpdataTime(), "yyyy-MM-dd HH:mm:ss").after(
					DateUtils.parseDate(f2.getUpdataTime(), "yyyy-MM-dd HH:mm:ss"))) {
				ret = -1;
			}
		} catch (Exception e) {
			// 时间无法解析的排在最后,两者都无法解析时视为相等
			boolean bad1 = parseUpdateTime(f1) == null;
			boolean bad2 = parseUpdateTime(f2) == null;
			ret = bad1 == bad2 ? 0 : (bad1 ? 1 : -1);
		}
		return ret;
	}

	/**
	 * Returns null for any exception from parsing, which the fallback comparison treats as an
	 * unparsable time.
	 */
	private static Date parseUpdateTime(Friend f) {
		try {
			return DateUtils.parseDate(f.getUpdataTime(), "yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			return null;
		}
	}

    @Override
    public void onClick(View view) {
		if (null != clickListener) {
			// The tag holds the Friend set during binding, so the listener receives the row's
			// current data.
			clickListener.onItemClick((Friend) view.getTag());
		}
	}
    @Override
    public boolean onLongClick(View view) {
		if (null != longClickListener) {
			view.getTag();
		}
		// Returning true consumes the long press, so Android does not also deliver a click for it.
		return true;
	}
}
