/*
 * Static helpers over the LitePal-stored SoundBox records and the "current_sound_box_did"
 * preference. getCurrentDid reads the saved id, or falls back to the first stored box and saves
 * it. getCurrentSoundBox turns that id into a record, or null.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.text.StringUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 声控管理帮助类
 *
 */
public final class SoundBoxHelper {

	/**
	 * 是否有声控
	 */
	 public static boolean hasSoundBox() {
		 // Loads every SoundBox row just to test whether any exist; an empty or null list gives
		 // false.
		 List<SoundBox> soundBoxes = DataSupport.findAll(SoundBox.class);

		 if (null != soundBoxes && soundBoxes.size() > 0) {
				return true;
		 }

		 return false;
	 }

	/**
	 * 获取当前设备
	 */
	public static SoundBox getCurrentSoundBox() {
		SoundBox currentSoundBox = null;
		if (SoundBoxHelper.hasSoundBox()) {
			String did = getCurrentDid();
			if (!StringUtil.isEmpty(did)) {
				currentSoundBox = SoundBox.getSoundBoxByDid(did);
			}
		}
		return currentSoundBox;
	}

	/**
	 * 获取当前设备did
	 */
	public static String getCurrentDid() {
		String currentDid = (String) PreferenceUtil.getPreference(BaseApplication.getAppContext(), "current_sound_box_did", "");
		if (StringUtil.isEmpty(currentDid)) {
			List<SoundBox> soundBoxes = DataSupport.findAll(SoundBox.class);
			if (soundBoxes != null && !soundBoxes.isEmpty()) {
				// The fallback picks whatever row findAll returns first and persists it, so later
				// calls get the same id. With no rows, the empty default is returned.
				currentDid = soundBoxes.get(0).getmDid();
				saveCurrentDid(currentDid);
			}
		}
		return currentDid;
	}

	/**
	 * 保存当前设备did
	 */
	public static void saveCurrentDid(String currentDid) {
		PreferenceUtil.putPreference(BaseApplication.getAppContext(), "current_sound_box_did", currentDid);
	}
}
