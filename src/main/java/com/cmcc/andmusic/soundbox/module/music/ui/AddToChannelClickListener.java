/*
 * Confirm action of the dialog ChannelSelectHandler shows for channels whose sheet source is 2. It
 * sends the device id, the channel code and the song as a one-element JSON music list in a form
 * post to the setSheetToChannel endpoint. The reply goes to SetSheetCallback, and the confirmation
 * dialog closes without waiting for it.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

final class AddToChannelClickListener implements View.OnClickListener {
    final MusicActionDialog dialog;

    final int position;
    final String did;

    final List channels;

    final DeleteConfirmDialog deleteDialog;


    AddToChannelClickListener(MusicActionDialog dialog, int position, String did, List channels, DeleteConfirmDialog deleteDialog) {
        this.dialog = dialog;
        this.position = position;
        this.did = did;
        this.channels = channels;
        this.deleteDialog = deleteDialog;
    }

    @Override
    public void onClick(View v) {
        String tag = dialog.getTag();
        // channels is a raw list holding Channel objects, and position must be a valid index into
        // it, since it is the row the user tapped.
        int code = ((Channel) channels.get(position)).getChannelCode();
        MusicModel musicModel = dialog.mMusicModel;
        SetSheetCallback setSheetCallback = new SetSheetCallback(dialog, did);
        BaseApplication application = BaseApplication.getInstance();
        // Session parameters from AppUtil form the base of the request, and the fields below are
        // added to that map.
        HashMap<String, String> params = AppUtil.getSessionParams(application);
        params.put("did", did);
        params.put("channelCode", String.valueOf(code));
        JSONArray array = new JSONArray();
        ArrayList<MusicModel> musicList = new ArrayList<>();
        musicList.add(musicModel);
        // The list holds only the dialog's song, so the array gets exactly one entry built by
        // SheetApi.musicToJson.
        for (int i = 0, musicListSize = musicList.size(); i < musicListSize; i++) {
            MusicModel m = musicList.get(i);
            array.put(SheetApi.musicToJson(m));
        }
        // The array travels as its JSON text in a single form field.
        params.put("musicList", array.toString());

        params.put("platName", "MUSES_APP");
        PostFormBuilder formBuilder = OkHttpUtils.post()
                .url(ApiUrls.getUrl("/musesapp/hjqsheet/setSheetToChannel"))
                .tag(tag);
        // The request runs asynchronously and is tagged with the fragment's tag string, so the
        // confirmation dialog closes before any reply arrives.
        formBuilder.params(params).build().execute(setSheetCallback);
        // 隐藏dialog
        deleteDialog.dismiss();
    }
}
