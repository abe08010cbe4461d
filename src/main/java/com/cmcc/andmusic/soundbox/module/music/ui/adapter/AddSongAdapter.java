/*
 * Shows songs that can be added to one song sheet, identified by albumId, and sends an add request
 * when a row's button is tapped. The constructor stores the song list and the target id by
 * reference. onBindViewHolder fills each row from an AddSongToAlbumBean and sets the button state
 * from its added flag. When the server answers with result code 1, the callback marks the bean as
 * added, posts events through EventBus and calls notifyItemChanged, so the row is bound again in
 * its disabled state.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.event.VisibilityEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.AddSongToAlbumBean;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.text.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

public final class AddSongAdapter
  extends RecyclerView.Adapter
{
  Context context;
  
  /**
   * Sheet id passed to SheetApi.addMusicToSheet for every add request made by this adapter.
   */
  String albumId;
  
  /**
   * Shared with the caller rather than copied. getItemCount and the add callback both read it, so
   * it must be non-null.
   */
  List<AddSongToAlbumBean> songs;
  
  /**
   * Compared with 4 in the add callback; only that value sets the collect flag and saves the model
   * locally.
   */
  int sourceType;
  
  public AddSongAdapter(Context paramContext, String paramString, int paramInt, List<AddSongToAlbumBean> paramList)
  {
    this.context =null;
    this.albumId = null;
    this.songs = null;
    this.context = paramContext;
    this.albumId = paramString;
    this.songs = paramList;
    this.sourceType = paramInt;//收藏歌曲4
  }
  
  @Override
  public final  int getItemCount()
  {
    return this.songs.size();
  }
  
  @Override
  public final  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new AddSongViewHolder(LayoutInflater.from(this.context).inflate( R.layout.item_add_song  , paramViewGroup, false));
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, final int paramInt)
  {
    AddSongViewHolder holder = (AddSongViewHolder)paramViewHolder;
    // A null element skips the whole body, so the row keeps whatever an earlier bind put in it.
    final AddSongToAlbumBean localAddSongToAlbumBean= (AddSongToAlbumBean)this.songs.get(paramInt);
    if (localAddSongToAlbumBean != null)
    {
      holder.nameText.setText(localAddSongToAlbumBean.getMusicModel().getMusicName());
      holder.nameText.setTextColor(this.context.getResources().getColor( R.color.text_black1  ));
      Object localObject2 = localAddSongToAlbumBean.getMusicModel().getSinger();
      Object localObject3 = localAddSongToAlbumBean.getMusicModel().getAlbumName();
      Object localObject1 = localObject2;
      // Empty singer or album names fall back to a placeholder, so the line always reads
      // "singer-album"; for example, an empty singer with album "X" shows "未知-X".
      if (StringUtil.isEmpty((String)localObject2)) {
        localObject1 = "未知";
      }
      localObject2 = localObject3;
      if (StringUtil.isEmpty((String)localObject3)) {
        localObject2 = "未知";
      }
      holder.singerText.setText((String)localObject1 + "-" + (String)localObject2);
      // The picture URL goes through replaceXWithM and then toHttpsUrl before loading. With no
      // picture the default drawable is set, so a recycled row does not keep another song's cover.
      if (!StringUtil.isEmpty(localAddSongToAlbumBean.getMusicModel().getMusicPic())) {
        ImageLoader.loadLarge(holder.coverImage, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(localAddSongToAlbumBean.getMusicModel().getMusicPic())));
      } else {
        holder.coverImage.setImageResource( R.drawable.music_default  );
      }
      // Songs already added get a disabled button and return early, so no click listener is set in
      // this bind.
      if (localAddSongToAlbumBean.isAdded())
      {
        holder.addButton.setEnabled(false);
        holder.addButton.setText( R.string.added  );
        holder.addButton.setTextColor(this.context.getResources().getColor( R.color.text_color_unclick ));
        return;
      }
      holder.addButton.setEnabled(true);
      holder.addButton.setText( R.string.add );
      holder.addButton.setTextColor(this.context.getResources().getColor( R.color.white ));
      holder.addButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          AddSongAdapter adapter = AddSongAdapter.this;
          // Position and sourceType are captured at bind time. The reply later uses this position
          // to index songs, so the list must not shift while the request is pending.
          final int i = paramInt;
          String albumId = AddSongAdapter.this.albumId;
          final int sourceType = AddSongAdapter.this.sourceType;
          final MusicModel musicModel = localAddSongToAlbumBean.getMusicModel();
          SheetApi.addMusicToSheet(adapter.context, albumId,  musicModel, new MyCallback<BaseAckMsg<Object>>()
          {
            @Override
            public final void onErrors(Call paramAnonymous2Call, Exception paramAnonymous2Exception, int paramAnonymous2Int) {}
        
            @Override
            public final void onResult(int paramAnonymous2Int1, BaseAckMsg<Object> paramAnonymous2Object, int paramAnonymous2Int2)
            {
              // Only result code 1 changes state; other codes and onErrors leave the row and its
              // enabled button as they are.
              if (paramAnonymous2Int1 == 1)
              {
                if (sourceType == 4)
                {
                  musicModel.setCollectFlag(true);
                  musicModel.saveItem();
                }
                new SearchEvent().post();
                // The bean is read again at the captured position, flagged as added and written
                // back. notifyItemChanged then rebinds the row into the disabled branch above.
                AddSongToAlbumBean bean = (AddSongToAlbumBean)songs.get(i);
                bean.setAdded(true);
                songs.set(i, bean);
                // The MusicModel itself goes on the default EventBus, together with the
                // SearchEvent and VisibilityEvent, for subscribers elsewhere.
                EventBus.getDefault().post(bean.getMusicModel());
                new VisibilityEvent(true).post();
                notifyItemChanged(i);
              }
            }
          });
        }
      });
      return;
    }
  }
  
  /**
   * Caches the four views of item_add_song so that binding does not repeat findViewById.
   */
  public static final class AddSongViewHolder
    extends RecyclerView.ViewHolder
  {
    public Button addButton;
    
    public ImageView coverImage;
    
    public TextView nameText;
    
    public TextView singerText;
    
    public AddSongViewHolder(View paramView)
    {
      super(paramView);
      this.coverImage = ((ImageView)paramView.findViewById(R.id.add_song_img));
      this.nameText = ((TextView)paramView.findViewById(R.id.add_song_name));
      this.singerText = ((TextView)paramView.findViewById(R.id.add_song_singer_and_album));
      this.addButton = ((Button)paramView.findViewById(R.id.add_song_btn));
    }
  }
}
