/*
 * Handles the setNetwork POST sent by the submit button and redraws the step-one views of its
 * NetConfigLanActivity. Recode 1 shows the success view and returns home two seconds later through
 * the activity's Handler. Any other recode, or a transport error, shows the failure view with
 * OS-specific tips and the button that opens the method chooser.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.text.StringUtil;

import okhttp3.Call;

final class SetNetworkCallback extends MyCallback<BaseAckMsg> {
	/**
	 * Only this activity's package-private views and handler are touched.
	 */
	final NetConfigLanActivity activity;

	SetNetworkCallback(NetConfigLanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int recode, BaseAckMsg object, int id) {
		BaseAckMsg modAck = (BaseAckMsg) object;
		// Only recode 1 counts as success. Other codes toast the server message with the code
		// appended; for example, recode 3 shows the message followed by ",recode=3".
		if (recode == 1) {
			// Relabels the back text; a tap on it still only finishes the screen.
			activity.leftTv.setText("完成");
			activity.layoutTitle.setVisibility(View.GONE);
			activity.layoutText.setVisibility(View.GONE);
			activity.layoutMessage.setText("恭喜，无线联网成功！");
			activity.layoutMessage2.setText("点首歌，让音箱播给你听！");
			activity.lan1NextTv.setVisibility(View.GONE);
			activity.gifImage.setImageResource(R.drawable.right_icon);
			activity.toolbarTitle.setText("无线联网成功");
			if (activity.handler != null) {
				// The two-second delay keeps the success text on screen before returnToHome, and
				// onDestroy cancels the task if the screen closes first.
				activity.handler.postDelayed(new ReturnHomeTask(this), 2000);
			}
		} else {
			ToastUtils.show(modAck.getMsg() + "," + "recode=" + recode);
			activity.toolbarTitle.setText("无线联网失败");
			activity.layoutTitle.setVisibility(View.GONE);
			activity.layoutText.setVisibility(View.GONE);
			activity.layoutMessage.setText("抱歉，无线联网失败！");
			activity.layoutMessage2.setVisibility(View.INVISIBLE);
			activity.lan1NextTv.setVisibility(View.GONE);
			activity.textPrompt.setVisibility(View.GONE);
			activity.lanLastNextTv.setVisibility(View.VISIBLE);
			activity.connectErrorLayout.setVisibility(View.VISIBLE);
			activity.gifImage.setImageResource(R.drawable.wifiwrong_icon);
			// Tips depend on the stored device OS. Value 2 lists three causes, including 5GHz
			// Wi-Fi; other values hide the third line. With no stored info the layout's tips stay
			// as they are.
			SoundBox box = SoundBoxHelper.getCurrentSoundBox();
			if (box != null && !StringUtil.isEmpty(box.getmDid())) {
				SoundBoxInfo soundBoxInfo2 = SoundBoxInfo.getSoundBoxInfoByDid(box.getmDid());
				if (soundBoxInfo2 != null) {
					if (soundBoxInfo2.getDevOs() == 2) {
						activity.mipsText.setText("1.输入的音箱工作Wi-Fi是5GHz Wi-Fi。");
						activity.mipsText2.setText("2.音箱工作Wi-Fi名称和密码输入有误。");
						activity.mipsText3.setText("3.音箱无线联网过程中，Wi-Fi信号不给力。");
					} else {
						activity.mipsText3.setVisibility(View.GONE);
						activity.mipsText.setText("1.音箱工作Wi-Fi名称和密码输入有误。");
						activity.mipsText2.setText("2.音箱无线联网过程中，Wi-Fi信号不给力。");
					}
				}
			}
		}
	}

	@Override
	public final void onErrors(Call call, Exception e, int id) {

		activity.toolbarTitle.setText("无线联网失败");
		activity.layoutTitle.setVisibility(View.GONE);
		activity.layoutText.setVisibility(View.GONE);
		activity.layoutMessage.setText("抱歉，无线联网失败！");
		activity.layoutMessage2.setVisibility(View.INVISIBLE);
		activity.lan1NextTv.setVisibility(View.GONE);
		activity.textPrompt.setVisibility(View.GONE);
		activity.lanLastNextTv.setVisibility(View.VISIBLE);
		activity.connectErrorLayout.setVisibility(View.VISIBLE);
		activity.gifImage.setImageResource(R.drawable.wifiwrong_icon);
		SoundBox box = SoundBoxHelper.getCurrentSoundBox();
		if (box != null && !StringUtil.isEmpty(box.getmDid())) {
			SoundBoxInfo soundBoxInfo2 = SoundBoxInfo.getSoundBoxInfoByDid(box.getmDid());
			if (soundBoxInfo2 != null) {
				if (soundBoxInfo2.getDevOs() == 2) {
					activity.mipsText.setText("1.输入的音箱工作Wi-Fi是5GHz Wi-Fi。");
					activity.mipsText2.setText("2.音箱工作Wi-Fi名称和密码输入有误。");
					activity.mipsText3.setText("3.音箱无线联网过程中，Wi-Fi信号不给力。");
				} else {
					activity.mipsText3.setVisibility(View.GONE);
					activity.mipsText.setText("1.音箱工作Wi-Fi名称和密码输入有误。");
					activity.mipsText2.setText("2.音箱无线联网过程中，Wi-Fi信号不给力。");
				}
			}
		}
	}
}
