/*
 * Binds the songs of an album detail page into rows on top of HeaderFooterAdapter, which supplies
 * each item to bindItem and the full list through getItems. Each row shows a 1-based index, the
 * song name and the singer with album, and wires three taps. Tapping the row starts
 * PlayNewAlbumActivity with the whole item list and the tapped song. The share icon opens
 * RecentConversationActivity. The more icon opens a MusicActionDialog. Choosing a song in that
 * dialog pushes it to the current sound box when one is set; otherwise it queues the song in the
 * local player of the hosting AlbumDetailActivity, so the adapter must be created with that
 * activity.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.list.HeaderFooterAdapter;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumDetailActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.AddToNextCallback;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicActionDialog;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayNewAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.SearchResultFragment2;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

public final class AlbumDetailAdapter
  extends HeaderFooterAdapter {
  /**
   * Used for inflating, resources, network checks and analytics. The dialog listener also casts it
   * to AlbumDetailActivity.
   */
  Activity activity = null;
  /**
   * Holds the last holder created; bindItem works on its argument instead.
   */
  private AlbumDetailAdapter.AlbumSongViewHolder holder = null;
  FragmentManager fragmentManager = null;
  /**
   * A fromType of 1 or 5 gives the more-action dialog part type "8"; any other value gives "7".
   */
  int fromType = 0;
  private String pageName = null;

	  public AlbumDetailAdapter   (
			Activity paramActivity,
			FragmentManager paramFragmentManager,
			String paramString, int paramInt) {

			this.activity = paramActivity;
		    this.fragmentManager = paramFragmentManager;
			this.pageName = paramString;
		    this.fromType = paramInt;
		  }


	  @Override
	  public final long getItemId(int paramInt)
	  {
	    // The position serves as the id, so ids follow positions rather than songs.
	    return paramInt;
	  }

	  @Override
	  public final  RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup paramViewGroup)
	  {
	    this.holder = new AlbumDetailAdapter.AlbumSongViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.lv_item_album_detail, paramViewGroup, false));
	    return this.holder;
	  }

	  @Override
	  public final void bindItem(RecyclerView.ViewHolder paramViewHolder, int paramInt, Object paramObject)
	  {
	    final MusicModel mmodel = (MusicModel)paramObject;
	    // Only AlbumSongViewHolder rows are filled; other holder types pass through untouched.
	    if ((paramViewHolder instanceof AlbumSongViewHolder)) {
	      // Texts and the row and share listeners are set only for a non-null model. The singer
	      // line appends "-album" only when the album name is non-empty, so singer A with album B
	      // reads "A-B" and with no album just "A".
	      if (mmodel != null) {
	          ((AlbumSongViewHolder)paramViewHolder).indexText.setText("" + (paramInt + 1));
	          ((AlbumSongViewHolder)paramViewHolder).nameText.setText(mmodel.getMusicName());
	          ((AlbumSongViewHolder)paramViewHolder).singerInfoText.setText(mmodel.getSinger() + (StringUtil.isEmpty(mmodel.getAlbumName()) ? "" : new StringBuilder("-").append(mmodel.getAlbumName()).toString()));
	          ((AlbumSongViewHolder)paramViewHolder).songLayout.setOnClickListener(new View.OnClickListener()
	          {
	            @Override
	            public final void onClick(View paramAnonymousView)
	            {
	              // With no network the tap does nothing and shows no message.
	              if (NetworkUtils.isNetworkAvailable(activity))
	              {
	            	// Takes the album id from the static SearchResultFragment2.albumId, not from
	            	// this adapter. It passes getItems() so the player receives the full list
	            	// along with the tapped song.
	            	PlayNewAlbumActivity.start(activity, SearchResultFragment2.albumId, getItems(), mmodel);
	            	MobclickAgent.onEvent(activity, "click_16");
	              }
	            }
	          });
	          ((AlbumSongViewHolder)paramViewHolder).shareButton.setOnClickListener(new View.OnClickListener()
	          {
	            @Override
	            public final void onClick(View paramAnonymousView)
	            {
	              // Ignores a tap that StatusBarHelper reports as a fast double click.
	              if (StatusBarHelper.isFastDoubleClick()) {
	                return;
	              }
	              if (NetworkUtils.isNetworkAvailable(activity))
	              {
	                RecentConversationActivity.startForMusic(activity, mmodel);
	                MobclickAgent.onEvent(activity, "click_15");
	              }
	            }
	          });
	          ((AlbumSongViewHolder)paramViewHolder).shareButton.setImageResource( R.drawable.icon_share  );
	          ((AlbumSongViewHolder)paramViewHolder).nameText.setTextColor(activity.getResources().getColor( R.color.text_black1 ));
	          ((AlbumSongViewHolder)paramViewHolder).singerInfoText.setTextColor(activity.getResources().getColor( R.color.text_color_hint ));

	      }
	      ((AlbumSongViewHolder)paramViewHolder).moreButton.setOnClickListener(new View.OnClickListener() {
	    	  // This listener is set even when the model is null, and the dialog then receives
	    	  // that null model.
	    	  @Override
	    	  public void onClick(View v)
	          {
	            if (NetworkUtils.isNetworkAvailable(activity))
	            {
	              String partType = "";
	              if ((1 == fromType) || (5 == fromType)) {
	                partType = "8";
	              } else {
	                partType = "7";
	              }

	              MusicActionDialog dialog = MusicActionDialog.newInstance(mmodel, partType);
	              dialog.show(fragmentManager, "music");
	              dialog.musicSelectListener = new MusicActionDialog.MusicSelectListener() {
	                        @Override
	                        public void onSelected(MusicModel model) {

	                          // The cast requires the adapter's activity to be an
	                          // AlbumDetailActivity; any other activity type throws
	                          // ClassCastException when an entry is selected.
	                          AlbumDetailActivity activity2 = (AlbumDetailActivity) activity;
	                          // Without a bound music service, the action ends with a short
	                          // failure toast.
	                          if(activity2.musicService==null){
	                            Toast.makeText(activity2, "操作失败", Toast.LENGTH_SHORT).show();
	                          }else {
	                            /**
	                             * 有当前音箱时添加到音箱，否则加入本地下一首播放
	                             */
	                            SoundBox mCurrentBox = BaseApplication.getInstance().currentSoundBox;
	                            // With a current sound box, the song is pushed to that device by
	                            // its id and AddToNextCallback handles the reply. Otherwise the
	                            // song is added to the local player and a confirmation dialog is
	                            // shown.
	                            if(mCurrentBox!=null){
	                              String did = mCurrentBox.getmDid();
	                              SheetApi.pushMusic(did,model,new AddToNextCallback(activity2,model));
	                            }else {
	                              activity2.musicService.player.addMusic(model);
	                              DialogHelper.showMessageDialog(activity2, R.drawable.binding_success, activity2.getResources().getString(R.string.text_add_song_to_next));
	                            }
	                          }

	                        }
	                      };
	            }
	          }
	        });
	    }
	  }
	  
	  /**
	   * Caches the row views inflated from lv_item_album_detail.
	   */
	  public static final class AlbumSongViewHolder
	  extends HeaderFooterAdapter.HeaderFooterViewHolder {
		  LinearLayout songLayout = null;
		    ImageView shareButton = null;
		    ImageView moreButton = null;
		    TextView indexText = null;
		    TextView nameText = null;
		    TextView singerInfoText = null;

		    public AlbumSongViewHolder(View paramView)
		    {
					super(paramView);
		      this.songLayout = ((LinearLayout)paramView.findViewById(R.id.song_layout));
		      this.indexText = ((TextView)paramView.findViewById(R.id.item_song_index));
		      this.nameText = ((TextView)paramView.findViewById(R.id.item_song_name));
		      this.singerInfoText = ((TextView)paramView.findViewById(R.id.item_song_singer_info));
		      this.moreButton = ((ImageView)paramView.findViewById(R.id.item_song_more_action));
		      this.shareButton = ((ImageView)paramView.findViewById(R.id.item_song_share_action));
		    }
	  }
}
