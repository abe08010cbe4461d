/*
 * Dialog anchored to the bottom of the screen that lets the user pick a channel of a sound box
 * device and adds songs, a sheet or content to it. One of three newInstance factories stores the
 * payload in arguments. onCreateView reads the arguments back, sets contentMode when content
 * detail is present, shows the loading view and calls loadChannels. LoadChannelsCallback then
 * fills channels and attaches ChannelSelectListener, whose choices lead to SheetApi calls or
 * addContentToChannel, and the add callbacks report back through showLoading and hideLoading.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.anim.AnimationUtils2;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.ChooseChannelAdapter;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择频道dialog
 */

public final class ChooseChannelDialog extends BaseDialogFragment {
    /**
     * These views start hidden in onCreateView and become visible only after LoadChannelsCallback
     * receives a non-empty channel list.
     */
    RecyclerView channelRecycler;
    LinearLayout loadingLayout;
    ImageView loadingImage;
    TextView loadingText;
    /**
     * Shared by reference with ChooseChannelAdapter and ChannelSelectListener.
     * LoadChannelsCallback clears and refills this list instead of replacing it, so the adapter
     * sees the new rows.
     */
    List<Channel> channels;
    ChooseChannelAdapter channelAdapter;
    RelativeLayout chooseChannelLayout;
    /**
     * 专辑id
     */
    private String albumId;

    /**
     * 操作的音箱
     */
    private SoundBox soundBox;

    /**
     * 音箱设备id
     */
    private String did;

    /**
     * Fraction of the screen height used by onStart; on a 1920 px tall screen the dialog is
     * (int)(1920 * 0.7) = 1344 px high.
     */
    private double heightRatio = 0.7;
    /**
     * 专辑的播放列表
     */
    List<MusicModel> musicList;

    Sheet sheet;

    /**
     * Single song from the two-argument factory. When it is set, ChannelSelectListener adds just
     * this song, and ConfirmSheetListener wraps it in a new one-item musicList.
     */
    MusicModel musicModel;

    /**
     * Non-null only when the content factory was used; onCreateView then sets contentMode to true
     * and routes picks through addContentToChannel.
     */
    GetContentDetailAck contentDetail;

    boolean contentMode;//判断频道模式，false代表歌单模式；true代表听书模式
    TextView closeText;
    TextView closeLine;

    public ChooseChannelDialog() {
    }

    /**
     * 专辑内歌曲
     */
    public static ChooseChannelDialog newInstance(String albumId, String did, Sheet sheet, List<MusicModel> musicList) {
        // Every argument goes into the Bundle so the fields can be read back in onCreateView. The
        // list is cast to Serializable, so the cast throws if the caller passes a List that is not
        // serializable.
        ChooseChannelDialog instance = new ChooseChannelDialog();
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        bundle.putString("did", did);
        bundle.putSerializable("sheet", sheet);
        bundle.putSerializable("extra_play_list", (Serializable) musicList);
        instance.setArguments(bundle);
        return instance;
    }

    public static ChooseChannelDialog newInstance(String did, MusicModel model) {
        ChooseChannelDialog instance = new ChooseChannelDialog();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putSerializable("operatorMusic", model);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 听书
     */
    public static ChooseChannelDialog newInstance(String did, GetContentDetailAck contentInfo) {
        ChooseChannelDialog instance = new ChooseChannelDialog();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putSerializable("contentInfo", contentInfo);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called here, before the dialog is created, so DialogFragment applies the
        // frameless style and theme.
        int style = DialogFragment.STYLE_NO_FRAME, theme = R.style.CustomDatePickerDialog;
        setStyle(style, theme);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so this fixed height replaces the WRAP_CONTENT layout
        // set there.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * heightRatio);
        Dialog dialog = getDialog();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);

        if (getArguments() != null) {
            albumId = getArguments().getString("albumId");
            did = getArguments().getString("did");
            musicList = (List<MusicModel>) getArguments().getSerializable("extra_play_list");
            sheet = (Sheet) getArguments().getSerializable("sheet");
            contentDetail = (GetContentDetailAck) getArguments().getSerializable("contentInfo");
            musicModel = (MusicModel) getArguments().getSerializable("operatorMusic");
            soundBox = SoundBox.getSoundBoxByDid(did);
            // After the toast and dismiss, the rest of this method still runs, so the view is
            // inflated and loadChannels is called with the same id.
            if (soundBox == null) {//未找到音箱
                ToastUtils.show("音箱错误");
                dismiss();
            }
        }
        if (contentDetail != null) {
            contentMode = true;
        } else {
            contentMode = false;
        }
        View view = inflater.inflate(R.layout.fragment_choose_channel, container);

        loadingLayout = (LinearLayout) view.findViewById(R.id.get_channel_layout);
        loadingImage = (ImageView) view.findViewById(R.id.get_channel_loading_img);
        loadingText = (TextView) view.findViewById(R.id.getting_channel_loading_txt);
        closeLine = (TextView) view.findViewById(R.id.close_line);
        closeText = (TextView) view.findViewById(R.id.close_tv);
        channelRecycler = (RecyclerView) view.findViewById(R.id.choose_channel_recycler);
        chooseChannelLayout = (RelativeLayout) view.findViewById(R.id.choose_channel_rl);
        // The dialog starts in the loading state: list and header hidden, loading layout shown,
        // channels empty, and the window wrapped to its content until onStart resizes it.
        channelRecycler.setVisibility(View.GONE);
        chooseChannelLayout.setVisibility(View.GONE);
        channels = new ArrayList<>();
        loadingLayout.setVisibility(View.VISIBLE);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadChannels(did);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the OkHttp requests tagged with this fragment, such as the one from
        // addContentToChannel, once the dialog is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Posts the content to the chosen channel. The position indexes channels to get the
     * channelCode, and the session params gain the device id, content JSON, channel code and
     * platform name; AddContentCallback then shows the result. An out-of-range position throws
     * from channels.get.
     */
    void addContentToChannel(int position, String did){
        GetContentDetailAck contentInfo = contentDetail;
        final int channelCode = channels.get(position).getChannelCode();
        AddContentCallback callback = new AddContentCallback(this);
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("did", did);
        // The cast assumes the detail object is also a BookInfo; if it is not, this throws
        // ClassCastException.
        params.put("contentInfo", MusicConverter.contentToJson((BookInfo) contentInfo).toString());
        params.put("channelCode", channelCode + "");
        params.put("platName", "MUSES_APP");
        // The tag lets onDestroy cancel this request.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/hjqsheet/setContentToChannel"))
                .tag(this)
                .params(params);
        builder.build().execute(callback);
    }
    
    /**
     * Starts the loading animation and fetches the device's channel list; RetryClickListener calls
     * it again after a failure.
     */
    final void loadChannels(String did) {
        AnimationUtils2.startAnimation(activity, loadingImage);
        DeviceApi.fetchDevSheet(did, new LoadChannelsCallback(this, did));
    }
}
