/*
 * Dispatches incoming notify messages by concrete type. Device info pushes reach PushManager's
 * executor only when they belong to the current sound box and are not older than the stored state.
 * Playing-list pushes trigger a list fetch for the current box, and now-playing pushes update
 * music info on an RxJava io thread. Online-state pushes update or create the stored SoundBox and
 * post it on EventBus, and AI messages are posted as they are. Any other type is ignored.
 */
package com.cmcc.andmusic.tcpmodule;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.push.PushManager;
import com.cmcc.andmusic.soundbox.module.MusicService;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxStateInfo;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.tcpmodule.model.basemodel.TcpNotifyMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.AiMessage;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyDevStateMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyPlayingListMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyPushDevInfoMsg;
import com.cmcc.andmusic.tcpmodule.model.msgimpl.NotifyPushPlayingMusicMsg;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class TcpNotifyMessageManager {

    /**
     * Set back to true on the io thread for every device state message; volatile, so a read on
     * another thread sees the reset.
     */
    public static volatile boolean isFirst = true;

    private static volatile TcpNotifyMessageManager instance = null;
    private TcpNotifyMessageManager() {}
    /**
     * Lazily creates the single instance; the method itself is synchronized, so the null checks
     * run with one caller at a time.
     */
    public synchronized static TcpNotifyMessageManager getInstance() {
        if (instance == null) {
            synchronized (TcpNotifyMessageManager.class) {
                if (instance == null)
                    instance = new TcpNotifyMessageManager();
            }
        }
        return instance;
    }

    public void onReceiveMessage(TcpNotifyMsg msg) {

        if (msg instanceof NotifyPushDevInfoMsg) {
            if (msg != null) {
                SoundBoxStateInfo soundBoxStateInfo = ((NotifyPushDevInfoMsg) msg).getData();
                SoundBox soundBox = SoundBoxHelper.getCurrentSoundBox();

                if (soundBox != null) {
                    SoundBox cSound = SoundBoxHelper.getCurrentSoundBox();
                    // Accepts only a push for the current box whose msgIndex is not below the
                    // stored one. With a stored index of 7, pushes indexed 7 or 8 pass and 6 is
                    // dropped; with no stored state, any index passes. handleStateInfo then runs
                    // later on the executor.
                    if (cSound != null
                            && !StringUtil.isEmpty(cSound.getmDid())
                            && cSound.getmDid().equals(soundBoxStateInfo.getDid())
                            && (BaseApplication.getInstance().soundBoxStateInfo == null ||
                            BaseApplication.getInstance().soundBoxStateInfo.getMsgIndex() <= soundBoxStateInfo.getMsgIndex())
                    ) {
                        PushManager.getInstance().executor.execute(createDevInfoRunnable(soundBoxStateInfo));
                    }
                }
            }

        } else if (msg instanceof NotifyPlayingListMsg) {
            //获取播放列表
            PushManager.getInstance().executor.execute(createPushPlayingListRunnable((NotifyPlayingListMsg) msg));

        } else if (msg instanceof NotifyPushPlayingMusicMsg) {//获取当前播放
            // convertObservable emits the message once per subscription. subscribeOn(io) runs the
            // map, and with it the updateMusicInfo side effect, on an io thread, leaving the
            // subscriber nothing to do.
            convertObservable(msg).
                    map(new Function<TcpNotifyMsg, MusicModel>() {
                        @Override
                        public MusicModel apply(@NonNull TcpNotifyMsg tcpNotifyMsg) throws Exception {
                            NotifyPushPlayingMusicMsg playingMusicMsg= (NotifyPushPlayingMusicMsg) tcpNotifyMsg;
                            MusicModel musicModel=playingMusicMsg.getData();
                            //处理播放数据
                            PushManager.getInstance().updateMusicInfo(musicModel);
                            return musicModel;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<MusicModel>() {
                        @Override
                        public void accept(@NonNull MusicModel s) throws Exception {

                        }
                    });

        } else if (msg instanceof NotifyDevStateMsg) {

            convertObservable(msg)
                    .map(new Function<TcpNotifyMsg, SoundBox>() {
                @Override
                public SoundBox apply(TcpNotifyMsg tcpNotifyMsg) throws Exception {
                    NotifyDevStateMsg stateMsg= (NotifyDevStateMsg) tcpNotifyMsg;
                    String did=stateMsg.getData().getDid();
                    int state = stateMsg.getData().getIsOnline();

                    // For an offline device (state 0) that is the current box, playback is marked
                    // stopped and the current box and its state info are cleared, so later
                    // playing-list pushes for it fail their current-box check.
                    if (state == 0) {//离线处理
                        //当前对象修改状态
                        SoundBox currentSoundBox = BaseApplication.getInstance().currentSoundBox;
                        if (currentSoundBox != null) {
                            if (currentSoundBox.getmDid() != null && currentSoundBox.getmDid().equals(did)) {
                                MusicService service = BaseApplication.getInstance().musicService;
                                if (service != null) {
                                    service.player.setPlaying(false);
                                }
                                BaseApplication.getInstance().setCurrentSoundBox(null);
                                BaseApplication.getInstance().setSoundBoxStateInfo(null);
                            }
                        }
                    }
                    SoundBox soundBox;
                    // LitePal lookup by did: the first stored match is reused so its other fields
                    // survive, and an unknown did gets a new placeholder record carrying only the
                    // did and a name.
                    List<SoundBox> soundBoxes = DataSupport.where("mDid = ?", did).find(SoundBox.class);
                    if (soundBoxes.size() > 0) {
                        soundBox = soundBoxes.get(0);
                    } else {
                        soundBox = new SoundBox();
                        soundBox.setmDid(did);
                        soundBox.setmDidName("未知");
                    }
                    // The online flag from the push applies to either record.
                    soundBox.setmDidState(state);
                    isFirst = true;
                    return soundBox;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<SoundBox>() {
                        @Override
                        public void accept(SoundBox soundBox) throws Exception {
                            // Runs on an io thread because of observeOn(io); the record is saved
                            // before it is posted, so EventBus subscribers receive the SoundBox
                            // with its new state already written.
                            soundBox.save();
                            EventBus.getDefault().post(soundBox);
                        }
                    });
        }else if(msg instanceof AiMessage){
            // Posted unchanged on the caller's thread; the EventBus subscribers decide where it is
            // handled.
            EventBus.getDefault().post((AiMessage)msg);
        }

    }

    /**
     * Cold one-item Observable: each subscription emits t and then completes, so nothing runs
     * until subscribe is called, and the scheduler chosen by subscribeOn does the work.
     */
    private <T> Observable<T> convertObservable(final T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                emitter.onNext(t);
                emitter.onComplete();
            }
        });
    }

    //更新音箱状态数据
    private Runnable createDevInfoRunnable(final SoundBoxStateInfo soundBoxStateInfo) {
        return new Runnable() {
            @Override
            public void run() {
                //保存
                PushManager.getInstance().handleStateInfo(soundBoxStateInfo);
            }
        };
    }

    //播放列表
    private Runnable createPushPlayingListRunnable(final NotifyPlayingListMsg notifyPlayingListMsg) {
        // Re-checks the current box on the executor thread, so if it was cleared or switched after
        // the push arrived, the fetch is skipped; a push with an empty did is ignored.
        return new Runnable() {
            @Override
            public void run() {
                String did = notifyPlayingListMsg.getData().getDid();
                SoundBox cSound = BaseApplication.getInstance().currentSoundBox;
                if (cSound != null && !StringUtil.isEmpty(did)) {
                    if (did.equals(cSound.getmDid())) {
                        PushManager.getInstance().fetchPlayingList(did);
                    }
                }
            }
        };
    }
}
