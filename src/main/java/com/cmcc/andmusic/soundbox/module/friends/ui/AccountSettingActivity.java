/*
 * Account settings screen. Its rows open profile editing, two H5 help pages and the About screen,
 * and the logout row ends the session. Logout first reports the current track's play log and stops
 * the player. It then sends the logout request to the server. Alongside that request, an
 * I/O-thread task clears the stored sheets, play status, session id, cached play history and user
 * records, then clears SSO, resets the device state and switches to the login screen. The server's
 * reply only dismisses the progress dialog, and the local cleanup runs whether or not the request
 * succeeds.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.auth.AuthManager;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.cache.JsonUtil;
import com.cmcc.andmusic.common.cache.KeyEncoder;
import com.cmcc.andmusic.common.cache.LegacyKeyEncoder;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.common.utils.KeyStrategy;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.jsbridge.WebViewActivity;
import com.cmcc.andmusic.login.AutoLoginActivity;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.http.apiservice.AppInfoApiService;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicPlayStatus;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.PlayLogReporter;
import com.cmcc.andmusic.tcpmodule.TcpNotifyMessageManager;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 账号设置
 */

public  class AccountSettingActivity extends BaseMusicActivity {


    @Bind(R.id.edit_data)
    RelativeLayout  editData;
    @Bind(R.id.soundbox_instructions)
    RelativeLayout   soundboxInstructions;
    @Bind(R.id.common_problem)
    RelativeLayout  commonProblem;
    @Bind(R.id.about_music)
    RelativeLayout  aboutMusic;
    @Bind(R.id.logout)
    TextView   logout;

    private TextView titleFriend;


    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        // Must follow setContentView so the bound fields refer to the inflated views.
        ButterKnife.bind(this);


        initTitleBar();

        lockBottomControl();

        // title_friend is not a bound field, so it is looked up by hand after the title bar is set
        // up.
        titleFriend = (TextView) this.findViewById(R.id.title_friend);


        // toolbarTitle comes from the base title bar; it is hidden so that the friend-style title can
        // be shown in its place.
        toolbarTitle.setVisibility(View.GONE);
        titleFriend.setVisibility(View.VISIBLE);
        titleFriend.setText(R.string.account_setting);

    }



    @OnClick({R.id.edit_data, R.id.soundbox_instructions, R.id.common_problem, R.id.about_music, R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
//            编辑资料
            case R.id.edit_data:
                // With no cached user info the click does nothing. The icon URL goes through
                // toHttpsUrl and then replaceXWithM, so PersonalDataActivity receives the
                // rewritten URL.
                if(BaseApplication.getInstance().getUserInfo() != null) {
                    String name = BaseApplication.getInstance().getUserInfo().getMemberName();
                    String iconUrl =  BaseApplication.getInstance().getUserInfo().getMemberIcon();
                    iconUrl = StringUtil.replaceXWithM(StringUtil.toHttpsUrl(iconUrl));
                    String phoneNum = BaseApplication.getInstance().getUserInfo().getMemberPhone();
                    PersonalDataActivity.start(this, name, iconUrl, phoneNum);
                }
                break;
//            音乐盒说明
            case R.id.soundbox_instructions:
                WebViewActivity.start(this, ApiUrls.getH5Url() + "/musesh5/use.index.html");
                break;
//          常见问题
            case R.id.common_problem:
                // This page opens through startWithTitle, while the instructions page uses plain
                // start.
                WebViewActivity.startWithTitle(this, ApiUrls.getH5Url() + "/musesh5/use.question.html");
                break;
//          关于音乐
            case R.id.about_music:
                AboutMusicActivity.start(this);
                break;
//          退出登录
            case R.id.logout:

                // The dialog is dismissed only in the logout request's two callbacks below.
                AccountSettingActivity.this.showProgressDialogWithText( "正在退出..");


                //手动调取退出接口
                MusicService musicService = BaseApplication.getInstance().musicService;
                // The current track's play log is sent before the player is stopped and toggled.
                // After togglePlayPause, the current music and played duration can no longer be
                // read.
                // Play-log requests still pending are cancelled by tag before the last log is sent.
                OkHttpUtils.getInstance().cancelTag(PlayLogReporter.TAG);
                // Without a service or player, the play-log and stop steps are skipped, but logout
                // still continues.
                if (musicService != null && musicService.player != null ) {
                    //上传播放历史
                    PlayLogReporter playLogReporter = PlayLogReporter.getInstance();
                    MusicModel musicModel = musicService.player.getCurrentMusic();
                    // The position is read before stop and is sent as the played duration for the
                    // current track.
                    int duration = musicService.player.getCurrentPosition();
                    PlayLogReporter.PlayLogListener playLogListener = new PlayLogReporter.PlayLogListener() {
            };
                    // A log is reported only when a current track exists.
                    if (musicModel != null) {
                        if (musicModel.getMusicSource() != 2) {
                            playLogReporter.reportPlayLog(musicModel, duration);
                        } else {
                            playLogReporter.reportPlayLog(musicModel, duration);
                        }
                    }
                    musicService.player.stop();
                    musicService.player.togglePlayPause();
                }

//                调用退出接口
                HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                // The session params were read just above, before the background task clears
                // session_id, so the request still carries the current session.
                AppInfoApiService memberLoginApiService =  HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(AppInfoApiService.class);
                // The result code is not checked; success and failure both just dismiss the
                // progress dialog.
                memberLoginApiService.logOut(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CommonRetrofitImplObserver(){
                            @Override
                            public void onResultCode(int code, Object result) {
                                AccountSettingActivity.this.dismissProgressDialog();
                            }

                            @Override
                            public void onFailure() {

                                AccountSettingActivity.this.dismissProgressDialog();

                            }
                        });

                // The cleanup runs on an I/O thread and emits 1 once every step has run. An
                // exception in any step skips the remaining steps and goes to onError, and the
                // observer takes no action on any event.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe( ObservableEmitter<Integer> e) throws Exception {

                        // LitePal's deleteAll removes every row of these tables, not only the
                        // current user's.
                        DataSupport.deleteAll(Sheet.class);

                        DataSupport.deleteAll(MusicPlayStatus.class);

                        //清空sp中的sessionID
                        PreferenceUtil.putPreference(AccountSettingActivity.this, "session_id", "");
                        //清空缓存文件
                        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                        // The history, cache and user-record steps run only when user info is
                        // present; the resets after this block run either way.
                        if (userInfo != null) {

                            //清空本地播放历史
                            JsonUtil jsonUtil = BaseApplication.getInstance().getCache();
                            // The key is "playHistory" followed by the member id; member id 1001
                            // gives "playHistory1001".
                            String key = "playHistory" + BaseApplication.getInstance().getUserInfo().getMemberId();
                            if (key != null) {
                                // The entry is removed from the memory cache first, then from the
                                // disk cache while holding jsonUtil.lock.
                                if (jsonUtil.memoryCache != null) {
                                    jsonUtil.memoryCache.remove(key);
                                }
                                synchronized (jsonUtil.lock) {
                                    if (jsonUtil.diskCache != null) {
                                        String catchKey = null;
                                        // The disk key must be encoded with the same encoder that
                                        // KeyStrategy chose when the entry was written; otherwise
                                        // the lookup misses and the history stays on disk.
                                        if (KeyStrategy.useNewEncoder()) {
                                            catchKey = KeyEncoder.encode(key);
                                        } else {
                                            catchKey = LegacyKeyEncoder.encode(key);
                                        }
                                        try {
                                            // Exceptions from the disk lookup or removal are
                                            // caught so the rest of logout continues.
                                            if (jsonUtil.diskCache.get(catchKey) != null) {
                                                jsonUtil.diskCache.remove(catchKey);
                                            }
                                        } catch (IOException exception) {
                                        } catch (Exception exception) {
                                        }
                                    }
                                }
                            }
                            // The loaded record's row is deleted, then every remaining UserInfo
                            // row, and then the application's reference is dropped, so getUserInfo
                            // no longer returns this user.
                            userInfo.delete();
                            DataSupport.deleteAll(UserInfo.class);

                            BaseApplication.getInstance().userInfo = null;
                        }

                        //退出sso
                        AuthManager authManager = AuthManager.getInstance();
                        // The SSO clear's result is not used; the listener body is empty.
                        authManager.authHelper.cleanSSO(new TokenListener() {
                            @Override
                            public void onGetTokenComplete(JSONObject jsonObject) {

                            }
                        });

                        // Resets the notify flag, the sound box state and the current sound box,
                        // so no device is selected after the next login.
                        TcpNotifyMessageManager.isFirst = true;
                        BaseApplication.getInstance().setSoundBoxStateInfo((SoundBoxStateInfo) null);
                        BaseApplication.getInstance().setCurrentSoundBox((SoundBox) null);
                        PreferenceUtil.putPreference(AccountSettingActivity.this,"disturb_setting",false);

                        // Every other activity on the ActivityStack is finished. The login screen
                        // is then started and this one finished, so AutoLoginActivity is the
                        // screen left open.
                        ActivityStack.getInstance().finishOthers(AccountSettingActivity.this);


                        PreferenceUtil.putPreference(AccountSettingActivity.this,"disturb_setting",false);

                        Intent intent = new Intent();
                        intent.setClass(AccountSettingActivity.this, AutoLoginActivity.class);
                        AccountSettingActivity.this.startActivity(intent);

                        AccountSettingActivity.this.finish();

                        e.onNext(1);


                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {

                    }

                });




                break;
        }
    }
}
