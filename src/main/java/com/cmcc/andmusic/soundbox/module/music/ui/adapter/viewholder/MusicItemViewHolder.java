/*
 * Binds one song to a list row that shows its cover, name, and singer with album, and wires three
 * actions on the row. The share button opens the recent-conversation screen for the song and logs
 * an analytics event. The more button opens an action dialog whose choice queues the song to play
 * next. A tap on the row opens the album play screen with this song. When a sound box is current,
 * queuing goes through the server first and updates the local player only after the server accepts
 * it; with no sound box the song is added locally at once. Each action first needs the network,
 * and initView must run before bind so the views exist.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter.viewholder;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.friends.ui.RecentConversationActivity;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicActionDialog;
import com.cmcc.andmusic.soundbox.module.music.ui.PlayAddAlbumActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class MusicItemViewHolder extends BaseViewHolder<MusicModel> {
    ImageView coverView, shareButton, moreButton;

    TextView nameView, singerView;

    ConstraintLayout itemLayout;

    public MusicItemViewHolder(View v) {
        super(v);
    }

    @Override
    public final <V extends BaseViewHolder<MusicModel>> void bind(final PerfectRecyclerAdapter adapter, final V p2, final ItemModel<MusicModel> item, int position) {
        // The cast checks that the given holder is of this type; its views are the ones filled
        // below.
        if (p2 instanceof MusicItemViewHolder) {
            MusicItemViewHolder itemHolder = (MusicItemViewHolder) p2;
            // An empty picture address leaves the cover as it was; otherwise the address is
            // rewritten by StringUtil before the small image loads.
            if (!StringUtil.isEmpty(item.data.getMusicPic())) {
                ImageLoader.loadSmall(itemHolder.coverView, StringUtil.toHttpsUrl(StringUtil.replaceXWithM(item.data.getMusicPic())));
            }
            itemHolder.nameView.setText(item.data.getMusicName());
            // Only a null album name drops the dash; an empty album name with singer A still gives
            // A-.
            String albumName = item.data.getAlbumName() == null ? "" : "-" + item.data.getAlbumName();
            itemHolder.singerView.setText(item.data.getSinger() + albumName);

            itemHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click check ignores a second tap that comes too fast, so the
                    // share screen opens once.
                    if (NetworkUtils.isNetworkAvailable(itemView.getContext()) && !StatusBarHelper.isFastDoubleClick()) {
                        // The share screen starts from the top activity on the stack rather than
                        // from this row's context.
                        RecentConversationActivity.startForMusic(ActivityStack.getInstance().getTopActivity(), item.data);
                        MobclickAgent.onEvent(itemView.getContext(), "click_24");
                    }
                }
            });
            itemHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                        MusicActionDialog dialog = MusicActionDialog.newInstance(item.data, "");
                        // The row's context is cast to BaseMusicActivity, so this row must live
                        // inside such an activity.
                        dialog.show(((BaseMusicActivity) itemView.getContext()).getSupportFragmentManager(), "music");
                        // Assigned right after show, before the user can pick an option in the
                        // dialog.
                        dialog.musicSelectListener = new MusicActionDialog.MusicSelectListener() {
                            @Override
                            public void onSelected(final MusicModel model) {
                                final MusicService service = BaseApplication.getInstance().musicService;
                                // With no music service, the choice is dropped without any
                                // message.
                                if (service != null) {
                                    final SoundBox soundBox = BaseApplication.getInstance().currentSoundBox;
                                    // When a sound box is current, the song is first pushed to
                                    // that box by its device id.
                                    if (soundBox != null) {
                                        // The context is captured so the callback, which runs
                                        // later, can still show the dialog.
                                        final Context context = itemView.getContext();
                                        SheetApi.pushMusic(soundBox.getmDid(), model, new MyCallback<BaseAckMsg<Object>>() {
                                            @Override
                                            public void onResult(int code, BaseAckMsg<Object> resultData, int id) {
                                                // Code 1 means success here; any other code shows
                                                // the server's message and leaves the local queue
                                                // unchanged.
                                                if (code != 1) {
                                                    ToastUtils.show(resultData.getMsg());
                                                } else if (service != null) {
                                                    // The local queue changes only after the server
                                                    // accepts the push, so the app and the box stay in
                                                    // step.
                                                    service.player.addMusic(model);
                                                    DialogHelper.showMessageDialog(context, R.drawable.binding_success,
                                                            context.getResources().getString(R.string.text_add_song_to_next));
                                                }
                                            }

                                            @Override
                                            public void onErrors(Call call, Exception e, int id) {
                                                // A failed call shows a toast and leaves the local
                                                // queue unchanged.
                                                ToastUtils.show("");
                                            }
                                        });
                                    } else {
                                        // With no sound box, the song goes straight into the local
                                        // player.
                                        service.player.addMusic(model);
                                        DialogHelper.showMessageDialog(itemView.getContext(), R.drawable.binding_success,
                                                itemView.getContext().getResources().getString(R.string.text_add_song_to_next));
                                    }
                                }
                            }
                        };
                    }
                }
            });
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                        // The album screen gets a one-song list holding this song, and the song is
                        // also passed on its own.
                        List<MusicModel> models = new ArrayList<>();
                        models.add(item.data);
                        // The last argument is true only when no sound box is current.
                        PlayAddAlbumActivity.start(itemView.getContext(), item.data.getAlbumId(), models, item.data,
                                BaseApplication.getInstance().currentSoundBox == null);
                    }
                }
            });
        }
    }

    @Override
    public final void initView(View view) {
        coverView = view.findViewById(R.id.item_song_icon);
        itemLayout = view.findViewById(R.id.song_layout);
        moreButton = view.findViewById(R.id.item_song_more_action);
        shareButton = view.findViewById(R.id.item_song_share_action);
        nameView = view.findViewById(R.id.item_song_name);
        singerView = view.findViewById(R.id.item_song_singer_info);
    }
}
