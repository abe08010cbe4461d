/*
 * Runs the action of a tapped option row. option is the adapter mode onCreateView chose (1 to 8),
 * and text is parsed as the row's index. When deviceOs is 3 the channel row is left out and later
 * rows move up by one, so in most modes each index checks deviceOs to run the action of the row
 * that really sits there. Actions call back into the dialog, post a MusicEvent carrying the song
 * for deletion, open another screen or send subscription requests.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Intent;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.event.MusicEvent;
import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.http.BookRequests;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicConverter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.PopListAdapter;
import com.cmcc.andmusic.soundbox.module.device.ui.RemoteControlActivity;
import com.cmcc.andmusic.soundbox.module.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

final class OptionClickHandler implements PopListAdapter.PopItemClickListener {
    final MusicActionDialog dialog;

    OptionClickHandler(MusicActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPopItemClick(String text, int option) {
        switch (option) {
            // Mode 1 (type 1): only row 0, add to sheet, does anything, and the singer and album
            // rows fall through.
            case 1:
                switch (Integer.parseInt(text)) {
                    case 0:
                        // 添加到歌单
                        if (dialog.mMusicModel != null) {
                            dialog.showSheetList();
                        }
                        break;
                }
                break;

            // Mode 2 (types 3 and 5). The usual rows are 0 channel, 1 sheet, 2 next and 3 delete;
            // with deviceOs 3 they are 0 sheet, 1 next and 2 delete.
            case 2:
                switch (Integer.parseInt(text)) {
                    case 0:
                        // 添加到音箱频道
                        if (dialog.deviceOs != 3) {
                            dialog.addToChannel();
                        } else {
                            dialog.addToSheet();
                        }

                        break;
                    case 1:
                        // 添加到歌单。
                        if (dialog.deviceOs != 3) {
                            dialog.addToSheet();
                        } else {
                            dialog.playNext();
                        }


                        break;
                    case 2:
                        // 下一首播放
                        if (dialog.deviceOs != 3) {
                            dialog.playNext();
                        } else {
                            // With deviceOs 3, index 2 is the delete row, so this runs the same
                            // action that index 3 runs otherwise.
                            new MusicEvent(dialog.mMusicModel).post();
                            dialog.dismiss();
                        }
                        break;
                    // Index 3 exists only when deviceOs is not 3.
                    case 3:
                        // 删除
                        new MusicEvent(dialog.mMusicModel).post();
                        dialog.dismiss();
                        break;
                }
                break;

            // Modes 3, 4 and 6 share one layout: 0 channel, 1 sheet and 2 next, or 0 sheet and 1
            // next with deviceOs 3. Index 2 therefore appears only when deviceOs is not 3.
            case 3:
                switch (Integer.parseInt(text)) {
                    case 0:
                        // 添加到音箱频道
                        if (dialog.deviceOs != 3) {
                            dialog.addToChannel();
                        } else {
                            dialog.addToSheet();
                        }
                        break;
                    case 1:
                        // 添加到歌单。
                        if (dialog.deviceOs != 3) {
                            dialog.addToSheet();
                        } else {
                            dialog.playNext();
                        }
                        break;
                    case 2:
                        // 下一首播放
                        dialog.playNext();
                        break;
                }
                break;
            // Same layout and handling as mode 3.
            case 4:
                switch (Integer.parseInt(text)) {
                    case 0:
                        // 添加到音箱频道
                        if (dialog.deviceOs != 3) {
                            dialog.addToChannel();
                        } else {
                            dialog.addToSheet();
                        }
                        break;
                    case 1:
                        // 添加到歌单
                        if (dialog.deviceOs != 3) {
                            dialog.addToSheet();
                        } else {
                            dialog.playNext();
                        }
                        break;
                    case 2:
                        // 下一首播放
                        dialog.playNext();
                        break;
                }
                break;
            // Mode 5 (type 7) mirrors mode 2, but deleting also clears the song's collect flag
            // before posting the event.
            case 5:
                switch (Integer.parseInt(text)) {
                    case 0:
                        //. 添加到音箱频道
                        if (dialog.deviceOs != 3) {
                            dialog.addToChannel();
                        } else {
                            dialog.addToSheet();
                        }
                        break;
                    case 1:
                        //. 添加到歌单
                        if (dialog.deviceOs != 3) {
                            dialog.addToSheet();
                        } else {
                            dialog.playNext();
                        }
                        break;
                    case 2:
                        //. 下一首播放
                        if (dialog.deviceOs != 3) {
                            dialog.playNext();
                        } else {
                            // deviceOs 3 puts the delete row at index 2.
                            dialog.mMusicModel.setCollectFlag(false);
                            new MusicEvent(dialog.mMusicModel).post();
                            dialog.dismiss();
                        }
                        break;
                    case 3:
                        //.删除
                        dialog.mMusicModel.setCollectFlag(false);
                        new MusicEvent(dialog.mMusicModel).post();
                        dialog.dismiss();
                        break;
                }
                break;
            // Mode 6 (type 8), handled like mode 3.
            case 6:
                switch (Integer.parseInt(text)) {
                    case 0:
                        //. 添加到音箱频道
                        if (dialog.deviceOs != 3) {
                            dialog.addToChannel();
                        } else {
                            dialog.addToSheet();
                        }
                        break;
                    case 1:
                        //. 添加到歌单。
                        if (dialog.deviceOs != 3) {
                            dialog.addToSheet();
                        } else {
                            dialog.playNext();
                        }
                        break;
                    case 2:
                        //. 下一首播放
                        dialog.playNext();
                        break;
                }
                break;
            // Mode 7 (type 9). The usual rows are 0 channel, 1 sheet and 2 sound box; with
            // deviceOs 3 they are 0 sheet, then a sound box row at 1 only when no box is
            // registered.
            case 7:
                switch (Integer.parseInt(text)) {
                    case 0:
                        //. 添加到音箱频道
                        if (dialog.deviceOs != 3) {
                            dialog.addToChannel();
                        } else {
                            dialog.addToSheet();
                        }
                        break;
                    case 1:
                        //. 添加到歌单
                        if (dialog.deviceOs != 3) {
                            dialog.addToSheet();
                            // Analytics events through MobclickAgent: "click_27" marks the sheet
                            // row and "click_28" the sound box row.
                            MobclickAgent.onEvent(dialog.activity, "click_27");
                        } else {
                            // With deviceOs 3, index 1 is the sound box row: it starts
                            // CaptureActivity when no box is registered and otherwise opens
                            // RemoteControlActivity.
                            if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
                                // 添加音箱
                                CaptureActivity.startCaptureWithDid(dialog.getActivity(), 1, null);
                                dialog.dismiss();
                            } else {
                                // 跳转到控制页
                                dialog.getActivity().startActivity(new Intent(dialog.getActivity(), RemoteControlActivity.class));
                                dialog.dismiss();
                            }
                            MobclickAgent.onEvent(dialog.activity, "click_28");
                        }
                        break;
                    case 2:
                        if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
                            // 添加音箱
                            CaptureActivity.startCaptureWithDid(dialog.getActivity(), 1, null);
                            dialog.dismiss();
                        } else {
                            // 跳转到控制页
                            dialog.getActivity().startActivity(new Intent(dialog.getActivity(), RemoteControlActivity.class));
                            dialog.dismiss();
                        }
                        MobclickAgent.onEvent(dialog.activity, "click_28");
                        break;
                    // Any other index only closes the dialog.
                    default:
                        dialog.dismiss();
                        break;
                }
                break;
            // Mode 8 (audiobook): row 0 subscribes or unsubscribes, and row 1 is the sound box
            // row.
            case 8:
                switch (Integer.parseInt(text)) {
                    case 0:
                        // 订阅或取消订阅听书
                        if (dialog.mMusicModel != null) {
                            // subscribed comes from isBookSubscribed in onCreateView. True removes
                            // the book through BookRequests with UnsubscribeCallback, and false
                            // posts it.
                            if (dialog.subscribed) {
                                BookRequests.removeBook(dialog, dialog.mChapterInfo.getContentId(), new UnsubscribeCallback(dialog));

                            } else {
                                BookInfo bookInfo = MusicConverter.musicToBookInfo(dialog.mMusicModel, dialog.mChapterInfo);
                                SubscribeCallback subscribeCallback = new SubscribeCallback(dialog);
                                BaseApplication application = BaseApplication.getInstance();
                                HashMap<String, String> params = AppUtil.getSessionParams(application);
                                // The model and chapter are turned into a BookInfo and sent as
                                // JSON text in the contentInfo form field.
                                params.put("contentInfo", MusicConverter.bookToJson(bookInfo).toString());
                                PostFormBuilder formBuilder = OkHttpUtils

                                        .post()
                                        .url(ApiUrls.getUrl("/musesapp/lingxi/collectBook"))
                                        .tag(dialog);
                                // Tagged with the dialog, so onDestroy's cancelTag drops the
                                // request; SubscribeCallback dismisses the dialog once a reply
                                // comes.
                                formBuilder.params(params).build().execute(subscribeCallback);
                            }

                        }

                        break;
                    // With no box registered, this row starts CaptureActivity and leaves the
                    // action dialog open; otherwise it opens RemoteControlActivity and dismisses.
                    case 1:
                        //. 添加音箱或进入控制页
                        if (BaseApplication.getInstance().getSoundBoxes().isEmpty()) {
                            // 添加音箱
                            CaptureActivity.startCaptureWithDid(dialog.getActivity(), 1, null);
                        } else {
                            // 跳转到控制页
                            dialog.getActivity().startActivity(new Intent(dialog.getActivity(), RemoteControlActivity.class));
                            dialog.dismiss();
                        }

                        break;
                }
                break;
        }
    }
}
