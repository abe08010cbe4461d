package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import android.widget.Toast;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;

import okhttp3.Call;

/**
 * Callback for an "add to next" request; once the speaker takes it the song goes into the local queue.
 */
public final class AddToNextCallback extends MyCallback<BaseAckMsg<Object>> {
	AlbumDetailActivity activity;
	MusicModel model;

	public AddToNextCallback(AlbumDetailActivity activity, MusicModel model) {
		super();
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onResult(int code, BaseAckMsg<Object> data, int page) {
		// A refused request shows the server's message; otherwise the tip is skipped when the
		// music service is not bound.
		if (code != 1) {
			ToastUtils.show(data.getMsg());
		} else if (activity.musicService != null) {
			activity.musicService.player.addMusic(model);
			int dialogType = R.drawable.binding_success;
			String string = activity.getResources().getString(R.string.text_add_song_to_next);
			DialogHelper.showMessageDialog(activity, dialogType, string);
		}
	}

	@Override
	public void onErrors(Call call, Exception e, int id) {
		// Shows a short failure toast on network errors.
		Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
	}
}
