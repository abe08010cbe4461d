/*
 * Shows a vertical list of three call-relationship scenes for a device. onCreate reads the
 * deviceType extra, which is 2 when absent, binds the RecyclerView and attaches a SceneAdapter. It
 * then fills the shared scenes list from either the voice-box arrays or the megaphone arrays. Both
 * loaders pair titles[i] with the subtitle and image at the same index, so the four arrays must
 * stay parallel with three entries each.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseToolBarActivity;
import com.cmcc.andmusic.soundbox.module.device.bean.Scene;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.SceneAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceSceneActivity extends BaseToolBarActivity {

    private List<Scene> scenes;
    private String[] titles = new String[]{"1、通话对象为和家听账号", "2、通话对象为其他音箱", "3、通话对象为其他外置喊话器"};
    private int deviceType;

    private String[] voiceBoxSubTitles = new String[]{"亲友可通过音箱与指定的手机账号互发语音消息", "亲友可通过音箱与指定的其他音箱互发语音消息", "亲友可通过音箱与指定的其他外置喊话器互发语音消息"};
    private String[] megaphoneSubTitles = new String[]{"亲友可通过喊话器与指定的手机账号互发语音消息", "亲友可通过喊话器与指定的其他音箱互发语音消息", "亲友可通过喊话器与指定的其他外置喊话器互发语音消息"};

    private int[] voiceBoxImgIds = new int[]{R.drawable.scene_voicebox_img_1_2x, R.drawable.scene_voicebox_img_2_2x, R.drawable.scene_voicebox_img_3_2x};
    private int[] megaphoneImgIds = new int[]{R.drawable.scene_megaphone_img_1_2x, R.drawable.scene_megaphone_img_2_2x, R.drawable.scene_megaphone_img_3_2x};

    private SceneAdapter adapter;

    @Bind(R.id.device_scene_recycler)
    RecyclerView mDeviceSceneRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scence);
        // Binding must come before any use of mDeviceSceneRecycler below, because the field is
        // null until this call.
        ButterKnife.bind(this);
        initTitleBar();

        // Only the value 2 selects the voice-box texts; any other value, such as 1, falls through
        // to the megaphone texts.
        deviceType = getIntent().getIntExtra("deviceType", 2);
        adapter = new SceneAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDeviceSceneRecycler.setLayoutManager(manager);
        mDeviceSceneRecycler.setAdapter(adapter);
        scenes = new ArrayList<>();
        if (deviceType == 2) {
            loadVoiceBoxScenes();
        } else {
            loadMegaphoneScenes();
        }
    }

    private void loadVoiceBoxScenes() {
        scenes.clear();
        toolbarTitle.setText("给音箱建立通话关系后");
        // The loop runs over indices 0 through 2 inclusive, so each array read here needs at least
        // three entries or this throws.
        for (int i = 0; i <= 2; i++) {
            Scene scene = new Scene();
            scene.setTitle(titles[i]);
            scene.setSubTitle(voiceBoxSubTitles[i]);
            scene.setSceneImgId(voiceBoxImgIds[i]);
            scenes.add(scene);
        }
        // The same list instance is handed to the adapter once it has been filled.
        adapter.setItems(scenes);
    }

    private void loadMegaphoneScenes() {
        scenes.clear();
        toolbarTitle.setText("给喊话器建立通话关系后");
        for (int i = 0; i <= 2; i++) {
            Scene scene = new Scene();
            scene.setTitle(titles[i]);
            scene.setSubTitle(megaphoneSubTitles[i]);
            scene.setSceneImgId(megaphoneImgIds[i]);
            scenes.add(scene);
        }
        adapter.setItems(scenes);
    }
}
