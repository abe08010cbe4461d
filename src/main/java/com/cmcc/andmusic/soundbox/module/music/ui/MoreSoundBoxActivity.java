/*
 * Lists the user's sound boxes with the current box first and lets the user switch to another one.
 * onCreate registers with EventBus, reads the switch-mode extra, and, in switch mode, clears
 * stored play status and toggles the player. loadSoundBoxes then asks the server for the device
 * list. On success it rewrites the local SoundBox table and fills the adapter. On failure it falls
 * back to the application's cached boxes. Tapping any row after the first sends a switch request
 * that names the head box as the old device. While that request is pending, isSwitching blocks
 * further taps. A successful switch saves the new id, resets playback state, finishes every other
 * activity and restarts MusicHomeActivity. An ExitEvent triggers a reload, and updateErrorView
 * drives the error image through its load states.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.base.ApiUrls;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.base.BaseToolBarActivity;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.ConnectEvent;
import com.cmcc.andmusic.event.ExitEvent;
import com.cmcc.andmusic.event.LoadingEvent;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.viewholder.BookItemDecoration;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.ui.AddDeviceSelectActivity;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.apiservice.DeviceApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicPlayStatus;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SoundBoxAdapter;
import com.cmcc.andmusic.tcpmodule.TcpNotifyMessageManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 *@describe 查看更多音响列表
 *
 */
public class MoreSoundBoxActivity extends BaseToolBarActivity{


    private RecyclerView recyclerView;
    private RelativeLayout refreshView;
    private TextView addSoundBoxView;
    private ImageView loadErrorImage;
    private TextView loadErrorText;
    private SoundBoxAdapter adapter;
    /**
     * Read once from the "isSwitchDevice" intent extra that start puts in. It only decides whether
     * onCreate clears the play state.
     */
    private boolean isSwitchDevice;
    /**
     * Set to true when a switch request is sent. It goes back to false only when the request fails
     * or returns a non-1 code. On success the activity finishes instead.
     */
    boolean isSwitching;

    /**
     * Stays null until a successful load or a cache fallback builds it. Index 0 is always the
     * current box, and the click handler reads the old device id from that slot.
     */
    List<SoundBox> soundBoxes;
    private int state = 0;
    /**
     * This is the adapter's initial, empty data. Later lists reach the adapter through
     * setSoundBoxes, not through this field.
     */
    private List<SoundBox> listData = new ArrayList<>();

    public static void start(Context context, boolean isSwitchDevice) {
        Intent intent = new Intent(context, MoreSoundBoxActivity.class);
        intent.putExtra("isSwitchDevice",isSwitchDevice);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_soundbox);
		setToolBarVisible(true);
		// greenrobot EventBus throws if an object registers twice, so registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
        isSwitchDevice = getIntent().getBooleanExtra("isSwitchDevice",false);
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.soundbox_item);
        refreshView = (RelativeLayout) findViewById(R.id.refresh_view);
        addSoundBoxView = (TextView) findViewById(R.id.add_soundbox);
        loadErrorImage = (ImageView)findViewById(R.id.load_error) ;
        loadErrorText = (TextView)findViewById(R.id.load_error_tv) ;

        toolbarTitle.setText(R.string.switch_sound_box);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
		recyclerView.setFocusable(false);
        adapter = new SoundBoxAdapter(this, listData);
        recyclerView.addItemDecoration(new BookItemDecoration());
        recyclerView.setAdapter(adapter);
        //切换音箱，清除界面状态
        if (isSwitchDevice){
            TcpNotifyMessageManager.isFirst = true ;
            DataSupport.deleteAll(MusicPlayStatus.class);
            BaseApplication.getInstance().musicService.player.togglePlayPause();
        }
        loadSoundBoxes(); //加载音箱列表
        adapter.listener = new SoundBoxAdapter.SoundBoxClickListener() {
            @Override
            public void onSoundBoxClick(final SoundBox soundBox, int position) {
                // Row 0 holds the current box, so tapping it does nothing.
                if (position != 0) {
                    // A switch needs a loaded list and no request already pending. Without the
                    // flag check, fast repeated taps would send overlapping switch requests.
                    if (MoreSoundBoxActivity.this.soundBoxes != null && !MoreSoundBoxActivity.this.isSwitching){
                        MoreSoundBoxActivity.this.isSwitching = true ;
                        String oldDid = MoreSoundBoxActivity.this.soundBoxes.get(0).getmDid() ;
                        String currentDid = soundBox.getmDid() ;

                        // The request carries the session parameters plus the old and new device
                        // ids. For example, tapping box B while A heads the list sends oldDid=A
                        // and mDid=B.
                        HashMap<String,String> map = AppUtil.getSessionParams(BaseApplication.getInstance()) ;
                        map.put("oldDid",oldDid);
                        map.put("mDid",currentDid);

                        // The request runs on an IO thread, and both callbacks run on the main
                        // thread, so they can touch views and start activities.
                        HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(DeviceApiService.class)
                                .switchMdevice(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseCallback() {
                                    @Override
                                    public final void onSuccess(Object o) {
                                        BaseAckMsg obj = (BaseAckMsg) o;
                                        // Once the activity is destroyed, a late reply is ignored
                                        // completely, and isSwitching is left as it was.
                                        if (!MoreSoundBoxActivity.this.isDestroyed()){
                                            // Only recode 1 counts as a successful switch. Any
                                            // other code shows the server message and allows
                                            // another tap.
                                            if (obj.getRecode() == 1) {
                                                SoundBoxHelper.saveCurrentDid(soundBox.getmDid());
                                                TcpNotifyMessageManager.isFirst = true ;
                                                // Deletion runs asynchronously and its result is
                                                // ignored; the togglePlayPause and restart below do
                                                // not wait for it.
                                                DataSupport.deleteAllAsync(MusicPlayStatus.class).listen(new UpdateOrDeleteCallback() {
                                                    @Override
                                                    public void onFinish(int i) {

                                                    }
                                                });
                                                BaseApplication.getInstance().musicService.player.togglePlayPause();
                                                BaseApplication.getInstance().setCurrentSoundBox(null);
                                                BaseApplication.getInstance().setSoundBoxStateInfo(null);
                                                // Every other activity is finished first. Then
                                                // MusicHomeActivity starts in switch mode, and this
                                                // activity closes last, which leaves the home screen
                                                // as the only one open.
                                                ActivityStack.getInstance().finishOthersExcept(MoreSoundBoxActivity.class);
                                                MusicHomeActivity.startWithSwitch(MoreSoundBoxActivity.this,true);
                                                MoreSoundBoxActivity.this.finish();

                                            } else {
                                                ToastUtils.show(obj.getMsg());
                                                MoreSoundBoxActivity.this.isSwitching = false ;
                                            }
                                        }

                                    }

                                    @Override
                                    public final void onError(int code, String msg) {
                                        if (!MoreSoundBoxActivity.this.isDestroyed()){
                                            MoreSoundBoxActivity.this.isSwitching = false ;
                                            ToastUtils.show(msg);
                                        }
                                    }
                                });
                    }


                }
            }
        };
        addSoundBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加音箱
                AddDeviceSelectActivity.launch(MoreSoundBoxActivity.this);
            }
        });
    }

    /**
     * 加载音箱列表
     */
    private void loadSoundBoxes() {
        // Loading state: the error image is shown with no click handler, so a tap during loading
        // cannot start a second query.
        updateErrorView(1);
        DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
            @Override
            public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> obj) {
                updateErrorView(0);
                // Code -10001 is handled the same way as 1. Any other code only shows the message
                // and leaves the list and the local table untouched.
                if (obj.getRecode() == 1 || obj.getRecode() == -10001){
                    try {
                        // Any exception from clearing the table is swallowed, so the new list is
                        // still saved and shown.
                        DataSupport.deleteAll(SoundBox.class);
                    } catch (Exception e) {}
                    if (obj.getData() != null){
                        QueryDeviceInfoAck ack = obj.getData();
                        // An empty or missing list shows the error image and text. It does not
                        // touch soundBoxes or the adapter, so the earlier entries stay on screen.
                        if (ack.getList() != null && !ack.getList().isEmpty()){
                            loadErrorImage.setVisibility(View.GONE);
                            loadErrorText.setVisibility(View.GONE);

                            soundBoxes = new ArrayList<>();
                            for (SoundBox soundBox : ack.getList()){
                                //save soundBox info in db , 入库
                                SoundBoxInfo.getSoundBoxInfoByDid(soundBox.getmDid());
                                soundBox.save();

                                // A box with present == 1 becomes the saved current device, has
                                // its info fetched, and moves to the head. If several are present,
                                // the last one wins. For example, A(present), B, C(present) gives
                                // the order C, A, B, with C saved.
                                if (soundBox.getPresent() == 1) {
                                    SoundBoxHelper.saveCurrentDid(soundBox.getmDid());
                                    DeviceApi.fetchDeviceRstInfo(soundBox.getmDid());
                                    soundBoxes.add(0, soundBox);
                                } else {
                                    soundBoxes.add(soundBox);
                                }
                            }
                            adapter.setSoundBoxes(soundBoxes);
                        }else {
                            loadErrorImage.setVisibility(View.VISIBLE);
                            loadErrorText.setVisibility(View.VISIBLE);

                        }

                    }
                    // Both events are posted for every code 1 or -10001 reply, even when the data
                    // is null or the list is empty.
                    new ConnectEvent().post();
                    new LoadingEvent().post();
                }else {
                    ToastUtils.show(obj.getMsg());
                }

            }

            @Override
            public void onFailure() {
                // A failed load shows the error image, which retries on a tap.
                updateErrorView(2);
                //从缓存中取
                List<SoundBox> mlist = BaseApplication.getInstance().getSoundBoxes();
                SoundBox mCurrenBox = SoundBoxHelper.getCurrentSoundBox();
                // The fallback needs both a non-empty cached list and a known current box.
                // Otherwise the adapter keeps whatever it showed before.
                if (mlist != null && !mlist.isEmpty() && mCurrenBox != null){

                    soundBoxes = new ArrayList<>();
                    for (SoundBox soundBox : mlist){
                        // The current box, matched by id, moves to the head, as the online list has it.
                        if (soundBox.getmDid().equals(mCurrenBox.getmDid())) {
                            soundBoxes.add(0, soundBox);
                        } else {
                            soundBoxes.add(soundBox);
                        }
                    }
                    adapter.setSoundBoxes(soundBoxes);
                }
            }
        });
    }

    /**
     * 重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadSoundBoxes(ExitEvent obj){
        // Runs on the main thread, as the subscription requires, and repeats the full query,
        // including setting the loading state.
        loadSoundBoxes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that a later ExitEvent is not delivered to this finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * @describe 页面加载状态
     * @param errorState 0成功，1加载中， 2加载失败, 3无任何音箱
     */
    private void updateErrorView(int errorState) {
        switch (errorState) {
            case 0: //未发生加载错误，隐藏错误的view
                if (loadErrorImage != null) {
                    loadErrorImage.setVisibility(View.GONE);
                }
                break;
            case 1: //正在加载中
                if (loadErrorImage != null) {
                    loadErrorImage.setVisibility(View.VISIBLE);
                    loadErrorImage.setOnClickListener(null);
                }
                break;
            case 2: //加载错误
                if (loadErrorImage != null) {
                    loadErrorImage.setVisibility(View.VISIBLE);
                    loadErrorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//点击重新加载
                            loadSoundBoxes();
                        }
                    });
                }
                break;
            case 3://无音箱
                if (loadErrorImage != null) {
                    loadErrorImage.setOnClickListener(null);
                    loadErrorImage.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (loadErrorImage != null) {
                    loadErrorImage.setOnClickListener(null);
                    loadErrorImage.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

}
