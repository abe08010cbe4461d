/*
 * Sends play-history records for a track to the server. reportPlayLog picks the endpoint from the
 * model's music source: source 2 goes through BookRequests and its reply is ignored, while any
 * other source goes through SheetApi and, on success, fills the member id, sets the play-log id to
 * -1 and posts the model on EventBus. reportSheetPlay builds a SheetPlayInfo from the model on a
 * new thread and posts it with the session parameters to the sheet play-log endpoint. On success
 * it saves that record locally, keyed by sheet id. One instance, created eagerly, is shared
 * through getInstance.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.event.PlayMarkEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetPlayInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.Call;

public class PlayLogReporter {
    public static final String TAG = PlayLogReporter.class.getSimpleName();
    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy check.
     */
    private static PlayLogReporter instance = new PlayLogReporter();

    /**
     * The method and the inner block both lock on the class object; the private field is assigned
     * only at load, so every call returns the same instance.
     */
    public static synchronized PlayLogReporter getInstance() {
        PlayLogReporter playLogReporter;
        synchronized (PlayLogReporter.class) {
            playLogReporter = instance;
        }
        return playLogReporter;
    }

    /**
     * A null model is ignored; source is passed to the request unchanged.
     */
    public final void reportPlayLog(final MusicModel model, int source) {
        if (model != null) {
            if (model.getMusicSource() != 2) {
                // On flag 1 it copies the member id when a user is signed in, sets the play-log id
                // to -1 and posts the model.
                SheetApi.addPlayLog(TAG, source, model, new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public void onResult(int flag, BaseAckMsg<Object> data, int msgType) {
                        if (flag == 1) {
                            if (BaseApplication.getInstance().getUserInfo() != null) {
                                model.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
                            }
                            model.setPlayLogId(-1);
                            EventBus.getDefault().post(model);
                        }
                    }

                    @Override
                    public void onErrors(Call call, Exception e, int msg) {

                    }
                });
            } else if (model.getMusicSource() == 2) {
                // For music source 2 the request is sent, but its result and its errors are both
                // ignored.
                BookRequests.addPlayLog(TAG, source, model, new MyCallback<BaseAckMsg<Object>>() {
                    @Override
                    public void onResult(int flag, BaseAckMsg<Object> data, int msgType) {

                    }

                    @Override
                    public void onErrors(Call call, Exception e, int msg) {

                    }
                });
            }
        }
    }

    public final void reportSheetPlay(final MusicModel model) {
        if (model != null) {
            // The info building and the request run on a new plain thread, so the caller returns
            // at once.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (model != null) {
                        if (model.getMusicSource() == 2) {
                            // For source 2, a PlayMarkEvent with the album id, music id and name
                            // is posted before the request is built.
                            new PlayMarkEvent(model.getAlbumId(), model.getMusicId(), model.getMusicName()).post();
                        }
                        SheetPlayInfo playInfo = new SheetPlayInfo();
                        playInfo.setSheetId(model.getAlbumId());
                        playInfo.setSheetName(model.getAlbumName());
                        // Music id, name and play-log id joined by '|'; e.g. id 42, name Song and
                        // log id 3 give "42|Song|3".
                        playInfo.setPlayMark(model.getMusicId() + "|" + model.getMusicName() + "|" + model.getPlayLogId());
                        playInfo.setAuthor(model.getSinger());
                        playInfo.setSheetPic(model.getMusicPic());
                        playInfo.setUnitNum(model.getPlayLogId());
                        // Type is 1 for music source 2 and 0 for every other source.
                        playInfo.setType(model.getMusicSource() == 2 ? 1 : 0);
                        int i;
                        // Source is 1 when the music source is 2 or the album type is 5; e.g.
                        // music source 0 with album type 5 gives 1, and with album type 3 gives 0.
                        if (model.getMusicSource() == 2 || model.getAlbumType() == 5) {
                            i = 1;
                        } else {
                            i = 0;
                        }
                        playInfo.setSource(i);
                        playInfo.getSource();
                        // A final copy so the anonymous callback can read it.
                        final SheetPlayInfo info = playInfo;

                        MyCallback callback = new MyCallback<BaseAckMsg<Object>>() {
                            @Override
                            public void onResult(int flag, BaseAckMsg<Object> data, int msgType) {
                                if (flag == 1) {
                                    // Saves the record locally, updating the existing row with the
                                    // same sheet id instead of adding a second one.
                                    info.saveOrUpdate("sheetId = ?", info.getSheetId());
                                }
                            }

                            @Override
                            public void onErrors(Call call, Exception e, int msg) {
                            }
                        };
                        // The session parameters form the base of the form body, and the
                        // serialized play info is added under the key sheetPlayInfo.
                        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                        params.put("sheetPlayInfo", playInfo.sheetPlayInfo2JSONObject().toString());
                        OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sheetLog/addSheetPlayLog")).params(params).build().execute(callback);
                    }
                }
            }).start();

        }
    }

    public interface PlayLogListener {

    }

}
