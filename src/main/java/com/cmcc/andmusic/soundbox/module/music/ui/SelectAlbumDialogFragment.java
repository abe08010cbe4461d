/*
 * Bottom-anchored dialog, half the screen tall, that lets the user add a list of songs to one of
 * their sheets. If the network is available, sheets come from the local LitePal store, or from the
 * server when that store is empty; with no network no adapter is set. Adapter row 0 opens sheet
 * creation with the songs, and row p maps to sheetList.get(p - 1) for a batch add request.
 * AddToSheetCallback then sends handler message 0 to show loading and message 1 to close;
 * onDestroy cancels requests tagged with this fragment and clears pending messages.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.event.ShowEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.GetMyAlbumListAck;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SheetAdapter2;
import com.cmcc.andmusic.soundbox.module.music.utils.DialogHelper;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

/**
 * 将音乐添加到歌单的弹出框
 * 弹出框形式
 */
public final class SelectAlbumDialogFragment extends BaseDialogFragment {

    /**
     * Sheets behind adapter rows 1..n, because row 0 is the create entry.
     */
    List<Sheet> sheetList = new ArrayList<>();
    /**
     * Replaced by the argument list in onCreateView, so the empty default only remains without
     * arguments.
     */
    List<MusicModel> musicList = new ArrayList<>();
    String albumId;
    String albumName;
    RecyclerView recyclerView;
    SheetAdapter2 sheetAdapter;

    /**
     * With this overload extra_album_name is never set, so albumName reads back as null.
     */
    public static SelectAlbumDialogFragment newInstance(List<MusicModel> musicList, String albumId) {
        SelectAlbumDialogFragment dialogFragment = new SelectAlbumDialogFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException if the caller's List implementation is not
        // Serializable.
        bundle.putSerializable("extra_music_list", (Serializable) musicList);
        bundle.putString("albumId", albumId);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    public static SelectAlbumDialogFragment newInstance(List<MusicModel> musicList, String albumId, String albumName) {
        SelectAlbumDialogFragment dialogFragment = new SelectAlbumDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_music_list", (Serializable) musicList);
        bundle.putString("extra_album_name", albumName);
        bundle.putString("albumId", albumId);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(lp);
        heightRatio = 0.5;
        // Height is heightPixels times 0.5, so a 1920-pixel screen gives a 960-pixel dialog.
        int viewHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * heightRatio);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);

        // Arguments are read here, so musicList, albumId and albumName are set before either click
        // listener can use them.
        if (getArguments() != null) {
            musicList = (List<MusicModel>) getArguments().getSerializable("extra_music_list");
            albumId = getArguments().getString("albumId");
            albumName = getArguments().getString("extra_album_name");
        }
        View view = inflater.inflate(R.layout.fragment_select_album, container);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_select_album);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Cached sheets are shown as stored, without the albumId filter used for server
            // results.
            List<Sheet> list = DataSupport.findAll(Sheet.class);
            if (list != null && !list.isEmpty()) {
                sheetList.clear();
                sheetList.addAll(list);
                sheetAdapter = new SheetAdapter2(getActivity(), sheetList);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(sheetAdapter);
                sheetAdapter.itemClickListener = new SheetAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // Row 0 hands the songs and albumName to CreateAlbumActivity and closes
                        // this dialog instead of sending a request.
                        if (position == 0) {
                            CreateAlbumActivity.startWithMusics(activity, albumName, musicList);
                            dismiss();
                            return;
                        }
                        final String sheetId = sheetList.get(position - 1).getSheetId();
                        addToSheet(sheetId, musicList);
                    }
                };
            } else {
                loadSheetList();
            }
        }

        return view;
    }

    /**
     * Fetches the user's sheets from the server and builds the same adapter and row mapping used
     * for cached sheets; errors are ignored and leave the list empty.
     */
    private void loadSheetList() {
        /**
         * 查询我的歌单
         * */
        SheetApi.getMySheets(this, new MyCallback<BaseAckMsg<GetMyAlbumListAck>>() {
            @Override
            public void onErrors(Call call, Exception e, int id) {

            }

            @Override
            public void onResult(int resultCode, BaseAckMsg<GetMyAlbumListAck> ack, int id) {
                ack.getMsg();
                if (resultCode == 1 && ack != null) {
                    GetMyAlbumListAck albumListAck = (GetMyAlbumListAck) ack.getData();
                    if (albumListAck != null) {
                        sheetList.clear();
                        // Drops the sheet whose id equals albumId: with albumId "A" and ids [A,
                        // B], only B is listed. TextUtils.equals treats two nulls as equal, so a
                        // null albumId also drops sheets with a null id.
                        for (int i = 0; i < albumListAck.getList().size(); i++) {
                            Sheet sheet = albumListAck.getList().get(i);
                            if (!TextUtils.equals(albumId, sheet.getSheetId())) {
                                sheetList.add(albumListAck.getList().get(i));
                            }
                        }
                        sheetAdapter = new SheetAdapter2(getActivity(), sheetList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(sheetAdapter);
                        sheetAdapter.itemClickListener = new SheetAdapter2.OnItemClickListener() {
                            @Override
                            public void onItemClick(final int position) {
                                if (position == 0) {
                                    CreateAlbumActivity.startWithMusics(activity, albumName, musicList);
                                    dismiss();
                                    return;
                                }
                                final String sheetId = sheetList.get(position - 1).getSheetId();
                                addToSheet(sheetId, musicList);
                            }
                        };
                    }
                }
            }
        });
    }

    /**
     * Builds the form from the session parameters plus sheetId. If musicList is null or empty, no
     * musicList field is sent at all.
     */
    private void addToSheet(String sheetId, List<MusicModel> musicList) {
        AddToSheetCallback callback = new AddToSheetCallback(this);
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("sheetId", sheetId);
        if (musicList != null && !musicList.isEmpty()) {
            // Each song is converted by MusicConverter.musicToJson and sent as one JSON array
            // string.
            JSONArray array = new JSONArray();
            for (MusicModel model : musicList) {
                array.put(MusicConverter.musicToJson(model));
            }
            params.put("musicList", array.toString());
        }
        // The tag lets onDestroy cancel this request so its callback cannot reach a destroyed
        // fragment.
        OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheet/addBatMusicToSheet"))
                .tag(this).params(params).build().execute(callback);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The half-screen layout is applied again once the dialog is started, using the same 0.5
        // ratio as onCreateView.
        heightRatio = 0.5;//50%
        int viewHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * heightRatio);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        OkHttpUtils.getInstance().cancelTag(this);
        // A pending message 1 means a successful add is still waiting to close. Its work (closing
        // loading and posting ShowEvent) is done here, or the loading dialog would stay on screen.
        if (handler.hasMessages(1)) {
            DialogHelper.dismissLoadingDialog();
            new ShowEvent().post();
        }
        // Clearing every message stops a delayed close from calling dismiss on a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fraction of the screen height used for the dialog; both onCreateView and onStart set it to
     * 0.5 before use.
     */
    private double heightRatio = 0.5;


    /**
     * Message 0 shows the loading dialog. Any other value hides it, closes this dialog and posts
     * ShowEvent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogHelper.showLoadingDialog(getActivity());
                    break;
                default:
                    DialogHelper.dismissLoadingDialog();
                    dismiss();
                    new ShowEvent().post();
                    break;
            }
        }
    };
}
