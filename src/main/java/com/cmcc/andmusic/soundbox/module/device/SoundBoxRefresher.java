/*
 * Sends a setting change of the given type through DeviceApi.setDimMusicShare. A ScanEvent is
 * posted once any result arrives, whatever its errorCode, and nothing is posted from onErrors.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.ScanEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;

import okhttp3.Call;

/**
 * 声控状态刷新
 *
 */
public final class SoundBoxRefresher {
	public static void refresh(int type) {
		DeviceApi.setDimMusicShare(BaseApplication.getAppContext(), type, new MyCallback<BaseAckMsg>() {
			@Override
			public void onResult(int errorCode, BaseAckMsg result, int flag) {

				// 声控状态变化
				new ScanEvent().post();
			}

			@Override
			public void onErrors(Call call, Exception e, int errorCode) {
			}
		});
	}
}
