/*
 * Guides connecting a speaker by network cable and then sending it Wi-Fi credentials, switching
 * between three stacked layouts on one screen. Step one shows a cable animation picked from the
 * speaker's stored device info. Once the speaker reports itself online, through an EventBus
 * SoundBox event or a query fired after 30 seconds, step one becomes a success view with a next
 * button. Step two takes an SSID, offering recent names, and a password. Submit reuses the
 * step-one layout as a progress view and posts both to setNetwork, and SetNetworkCallback then
 * rewrites the same views.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.device.bean.WifiNameInfo;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.ui.BaseMusicActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 网线接入活动
 */
public class NetConfigLanActivity extends BaseMusicActivity implements View.OnClickListener {
	/**
	 * 是否联网
	 */
	private boolean isNetwork;
	/**
	 * Shared with SetNetworkCallback: it carries the 30-second status query and the 2-second
	 * return home, and onDestroy removes both pending tasks so neither runs after the screen is
	 * gone.
	 */
	Handler handler = new Handler();

	/**
	 * The flag changes both steps. True words the texts as instructions to relay to someone next
	 * to the speaker and hides the Wi-Fi picker button. False prefills the phone's current SSID in
	 * step two and shows that button.
	 */
	public static void start(Context context, boolean isNetwork) {
		Intent intent = new Intent(context, NetConfigLanActivity.class);
		intent.putExtra("isNetwork", isNetwork);
		context.startActivity(intent);
	}

	/**
	 * 当前步骤
	 */
	private int step = 1;
	/**
	 * 第一个界面的布局
	 */
	private RelativeLayout layoutNetconfig1;
	/**
	 * 第二个界面的布局
	 */
	private RelativeLayout layoutNetconfig2;
	/**
	 * 第三个界面的布局
	 */
	private RelativeLayout layoutNetconfig3;

	/**
	 * 下一步按钮
	 */
	TextView lan1NextTv;
	/**
	 * 最后下一步按钮
	 */
	TextView lanLastNextTv;
	/**
	 * 前往wifi按钮
	 */
	private TextView gotoWifiListButton;
	/**
	 * 展示GIF图片
	 */
	GifImageView gifImage;
	private GifImageView gifImageThree;
	/**
	 * ssid
	 */
	private EditText ssidEdit;
	/**
	 * 密码
	 */
	private EditText pwdEdit;
	/**
	 * 完成按钮
	 */
	private TextView bleFinishButton;
	/**
	 * 返回第一步按钮
	 */
	private TextView bleReturnButton;
	private TextView layout2Text1;
	/**
	 * Retry text on the third layout; onCreate appends the 5GHz note to it when the stored device
	 * OS value is 2.
	 */
	private TextView layout3Text1;
	private TextView layout2Title;
	private TextView layout2Message;
	private TextView submitButton;
	/**
	 * This and the other non-private views (lan1NextTv, gifImage, textPrompt, connectErrorLayout,
	 * leftTv and more) are written directly by SetNetworkCallback, so making them private would
	 * break that class.
	 */
	TextView layoutTitle;
	TextView layoutText;
	TextView layoutMessage;
	TextView mipsText;
	TextView mipsText2;
	TextView mipsText3;
	TextView layoutMessage2;
	private LinearLayout inputEditLayout;
	private RelativeLayout wifiHistoryLayout;
	/**
	 * Set by onSetupResult on the first SoundBox event; while it is still false after 30 seconds,
	 * the delayed task queries device info instead.
	 */
	private boolean soundBoxReceived;
	private ListView wifiHistoryList;
	/**
	 * Recent SSIDs gathered from the end of the saved history. After deduplication it is the same
	 * list object as recommendedWifiList, because removeDuplicateNames edits and returns its
	 * argument.
	 */
	private List<WifiNameInfo> wifiList;
	/**
	 * Backs the history ListView; item clicks index into it, so it must stay the list the adapter
	 * was built with.
	 */
	private List<WifiNameInfo> recommendedWifiList;
	private TextView text2Prompt;
	TextView textPrompt;
	LinearLayout connectErrorLayout;
	private ImageView textHideIcon;
	/**
	 * Starts false (masked) and is flipped after each tap on the eye icon.
	 */
	private boolean passwordVisible;
	/**
	 * Back text in the title bar that finishes the screen; SetNetworkCallback relabels it on
	 * success without changing what a tap does.
	 */
	TextView leftTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_config_lan);
		// Guarded because EventBus throws when the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (getIntent() != null) {
			// Defaults to false when the extra is absent.
			isNetwork = getIntent().getBooleanExtra("isNetwork", false);
		}
		initTitleBar();
		lockBottomControl();
		toolbarRightIcon.setVisibility(View.GONE);
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(this);
		toolbarTitle.setText("给音箱插入网线");
		layoutNetconfig1 = (RelativeLayout) findViewById(R.id.layout_netconfig_lan_1);
		layoutNetconfig2 = (RelativeLayout) findViewById(R.id.layout_netconfig_lan_2);
		layoutNetconfig3 = (RelativeLayout) findViewById(R.id.layout_netconfig_lan_3);
		gifImage = (GifImageView) findViewById(R.id.gifImageView);
		gifImageThree = (GifImageView) findViewById(R.id.gifImageView_three);
		lan1NextTv = (TextView) findViewById(R.id.lan_1_next);
		lanLastNextTv = (TextView) findViewById(R.id.lan_last_next);
		textPrompt = (TextView) findViewById(R.id.text_prompt);
		text2Prompt = (TextView) findViewById(R.id.text2_prompt);
		layoutTitle = (TextView) findViewById(R.id.layout1_title);
		layoutMessage = (TextView) findViewById(R.id.layout1_message);
		layoutMessage2 = (TextView) findViewById(R.id.layout1_message2);
		layoutText = (TextView) findViewById(R.id.layout1_text);
		mipsText = (TextView) findViewById(R.id.mips_text);
		mipsText2 = (TextView) findViewById(R.id.mips_text2);
		mipsText3 = (TextView) findViewById(R.id.mips_text3);
		connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error);
		gotoWifiListButton = (TextView) findViewById(R.id.goto_wifi_list);
		ssidEdit = (EditText) findViewById(R.id.ssid_edittext);
		submitButton = (TextView) findViewById(R.id.submit);
		textHideIcon = (ImageView) findViewById(R.id.text_hide);
		pwdEdit = (EditText) findViewById(R.id.pwd_edittext);
		bleFinishButton = (TextView) findViewById(R.id.ble_finish);
		bleReturnButton = (TextView) findViewById(R.id.ble_return);
		layout2Text1 = (TextView) findViewById(R.id.layout2_text1);
		layout3Text1 = (TextView) findViewById(R.id.layout3_text1);
		layout2Title = (TextView) findViewById(R.id.layout2_title);
		layout2Message = (TextView) findViewById(R.id.layout2_message);
		wifiHistoryLayout = (RelativeLayout) findViewById(R.id.wifi_history_ll);
		inputEditLayout = (LinearLayout) findViewById(R.id.input_edit);
		wifiHistoryList = (ListView) findViewById(R.id.wifi_history);
		// The prompt text only applies when the speaker is already online.
		if (isNetwork == false) {
			textPrompt.setVisibility(View.GONE);
		} else {
			textPrompt.setVisibility(View.VISIBLE);
		}
		// Picks the step-one animation and 5GHz warning by device OS; when no local info exists
		// for the did, it is fetched and showGuideGifFor picks the animation on arrival.
		SoundBox box = SoundBoxHelper.getCurrentSoundBox();
		// With no current speaker or an empty did, no animation is set here and nothing is
		// fetched.
		if (box != null && !StringUtil.isEmpty(box.getmDid())) {
			SoundBoxInfo soundBoxInfo2 = SoundBoxInfo.getSoundBoxInfoByDid(box.getmDid());
			if (soundBoxInfo2 != null) {
				layoutMessage.setText("先给音箱插入网线，然后开启音箱");
				lan1NextTv.setVisibility(View.GONE);
				if (isNetwork == false) {
					// Device OS value 2 gets the mips animation and the 5GHz note on the retry
					// text, and any other value gets the plain note. The two isNetwork branches
					// differ only in the animation used for other OS values.
					if (soundBoxInfo2.getDevOs() == 2) {
						layout3Text1.setText("否则，请尝试重新配置。（注意：请确保给音箱配置的Wi-Fi不是5GHz）");
						try {
							GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.wlan_mips_gif);
							// A loop count of 0 makes the GIF repeat indefinitely.
							gifDrawable.setLoopCount(0);
							gifImage.setImageDrawable(gifDrawable);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						layout3Text1.setText("否则，请尝试重新配置。");
						try {
							GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.wlan_android__gif);
							gifDrawable.setLoopCount(0);
							gifImage.setImageDrawable(gifDrawable);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					if (soundBoxInfo2.getDevOs() == 2) {
						layout3Text1.setText("否则，请尝试重新配置。（注意：请确保给音箱配置的Wi-Fi不是5GHz）");
						try {
							GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.wlan_mips_gif);
							gifDrawable.setLoopCount(0);
							gifImage.setImageDrawable(gifDrawable);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						layout3Text1.setText("否则，请尝试重新配置。");
						try {
							// Online speakers with other OS values use the arm cable animation,
							// the same one showGuideGifFor picks.
							GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.gif_arm_lan);
							gifDrawable.setLoopCount(0);
							gifImage.setImageDrawable(gifDrawable);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				DeviceApi.fetchRstInfo(this, box.getmDid());
			}
		}
		lan1NextTv.setOnClickListener(this);
		lanLastNextTv.setOnClickListener(this);
		gotoWifiListButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		bleFinishButton.setOnClickListener(this);
		bleReturnButton.setOnClickListener(this);
		textHideIcon.setOnClickListener(this);
		// Reset unconditionally, so a re-created screen always restarts at the cable layout.
		step = 1;
		showStep(step);
		// Both branches hide the next button. It reappears only when the speaker is reported
		// online, through onSetupResult or the delayed query.
		if (isNetwork == false) {
			layoutMessage.setText("先给音箱插入网线，然后开启音箱");
			lan1NextTv.setVisibility(View.GONE);
		} else {
			layoutTitle.setText("告知音箱边的亲友：");
			layoutMessage.setText("“先给音箱插入网线，然后开启音箱”");
			lan1NextTv.setVisibility(View.GONE);
		}
		// Focusing an empty SSID field swaps the password row and submit button for up to five
		// distinct recent names, read from the history that submit saves under id "1".
		ssidEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (StringUtil.isEmpty(ssidEdit.getText().toString())) {
						WifiNameInfo nameInfo = new WifiNameInfo();
						recommendedWifiList = new ArrayList<WifiNameInfo>();
						List<WifiNameInfo> wifiNameInfoList = nameInfo.findId("1");
						wifiList = new ArrayList<WifiNameInfo>();
						// Walks the history from its last entry backwards. Because
						// removeDuplicateNames trims wifiList in place, the loop keeps adding
						// until five distinct names remain. For example, names A, A, B, C, D, E
						// taken from the end leave A, B, C, D after the fifth add; then E makes
						// five and the loop breaks.
						for (int i = wifiNameInfoList.size() - 1; i >= 0; i--) {
							wifiList.add(wifiNameInfoList.get(i));
							if (wifiList.size() >= 5) {
								recommendedWifiList = removeDuplicateNames(wifiList);
								if (recommendedWifiList.size() == 5) {
									break;
								}
							}
						}
						// Histories that never reached five entries are deduplicated once here.
						if (wifiList.size() < 5) {
							recommendedWifiList = removeDuplicateNames(wifiList);
						}
						// With no saved names the input row stays visible and no list is shown.
						if (wifiNameInfoList == null || wifiNameInfoList.isEmpty()) {
							return;
						}
						inputEditLayout.setVisibility(View.GONE);
						submitButton.setVisibility(View.GONE);
						wifiHistoryLayout.setVisibility(View.VISIBLE);
						// Reuses the history adapter defined in NetConfigBleActivity.
						NetConfigBleActivity.WifiHistoryAdapter wifiHistoryAdapter = new NetConfigBleActivity.WifiHistoryAdapter(NetConfigLanActivity.this, recommendedWifiList);
						wifiHistoryList.setAdapter(wifiHistoryAdapter);
					}
				}
			}
		});
		wifiHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Filling the field fires the text watcher, which hides the list and restores the
				// password row.
				ssidEdit.setText(recommendedWifiList.get(position).getName());
				ssidEdit.setSelection(recommendedWifiList.get(position).getName().length());
			}
		});
		ssidEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
				// Only non-empty text restores the input row, so clearing the field leaves
				// whatever is currently shown.
				if (!StringUtil.isEmpty(ssidEdit.getText().toString())) {
					inputEditLayout.setVisibility(View.VISIBLE);
					submitButton.setVisibility(View.VISIBLE);
					wifiHistoryLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// 30秒内未收到音箱状态推送时，主动查询音箱联网状态
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Skipped once onSetupResult has seen an event. Otherwise the first device in
					// the reply decides between the success view and the failure view with tips.
					if (!soundBoxReceived) {
						DeviceInfoRequests.queryDeviceInfo(new DeviceInfoRequests.DeviceInfoCallback() {
							@Override
							public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> msg) {
								// Only recode 1 is processed; any other code shows the server
								// message as a toast and leaves the view unchanged.
								if (msg.getRecode() == 1) {
									if (msg.getData() != null) {
										QueryDeviceInfoAck queryDeviceInfoAck = msg.getData();
										if (queryDeviceInfoAck != null) {
											if (queryDeviceInfoAck.getList() != null && !queryDeviceInfoAck.getList().isEmpty()) {
												SoundBox soundBox = queryDeviceInfoAck.getList().get(0);
												// State 1 builds the same success view as
												// onSetupResult; any other state builds the failure
												// view that SetNetworkCallback also uses.
												if (soundBox.getmDidState() == 1) {
													layoutText.setVisibility(View.GONE);
													toolbarTitle.setText("联网成功");
													layoutMessage.setText("若想实现无线联网，请点击");
													layoutTitle.setText("联网成功！");
													layoutMessage2.setText("“继续设置无线联网”");
													lan1NextTv.setVisibility(View.VISIBLE);
													gifImage.setImageResource(R.drawable.right_icon);
												} else {
													toolbarTitle.setText("无线联网失败");
													layoutTitle.setVisibility(View.GONE);
													layoutText.setVisibility(View.GONE);
													layoutMessage.setText("抱歉，无线联网失败！");
													layoutMessage2.setVisibility(View.INVISIBLE);
													lan1NextTv.setVisibility(View.GONE);
													textPrompt.setVisibility(View.GONE);
													lanLastNextTv.setVisibility(View.VISIBLE);
													connectErrorLayout.setVisibility(View.VISIBLE);
													gifImage.setImageResource(R.drawable.wifiwrong_icon);
													SoundBox soundBox2 = SoundBoxHelper.getCurrentSoundBox();
													if (soundBox2 != null && !StringUtil.isEmpty(soundBox2.getmDid())) {
														SoundBoxInfo soundBoxInfo = SoundBoxInfo.getSoundBoxInfoByDid(soundBox2.getmDid());
														if (soundBoxInfo != null) {
															// OS value 2 lists three causes, including 5GHz
															// Wi-Fi. Other values hide the third line and show
															// two; with no stored info the tips are left as they
															// are.
															if (soundBoxInfo.getDevOs() == 2) {
																mipsText.setText("1.输入的音箱工作Wi-Fi是5GHz Wi-Fi。");
																mipsText2.setText("2.音箱工作Wi-Fi名称和密码输入有误。");
																mipsText3.setText("3.音箱无线联网过程中，Wi-Fi信号不给力。");
															} else {
																mipsText3.setVisibility(View.GONE);
																mipsText.setText("1.音箱工作Wi-Fi名称和密码输入有误。");
																mipsText2.setText("2.音箱无线联网过程中，Wi-Fi信号不给力。");
															}
														}
													}
												}
											}
										}
									}
								} else {
									showToast(msg.getMsg());
								}
							}

							@Override
							public void onFailure() {
								showToast("网络异常");
							}
						});
					}
				}
			}, 30000);
		}
	}

	/**
	 * Removes every later entry whose name repeats an earlier one, editing originalList in place
	 * and returning the same list. The inner loop runs downward so each removal does not shift
	 * indices still to be checked. For example, A, B, A, C, B becomes A, B, C, B at i=0 and A, B,
	 * C at i=1.
	 */
	public static List<WifiNameInfo> removeDuplicateNames(List<WifiNameInfo> originalList) {
		for (int i = 0; i < originalList.size(); i++) {
			for (int j = originalList.size() - 1; j > i; j--) {
				if (originalList.get(i).getName().equals(originalList.get(j).getName())) {
					originalList.remove(j);
				}
			}
		}
		return originalList;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetupResult(SoundBox soundBox) {
		if (soundBox != null) {
			soundBoxReceived = true;
			if (soundBox.getmDidState() == 1) {
				layoutText.setVisibility(View.GONE);
				toolbarTitle.setText("联网成功");
				layoutMessage.setText("若想实现无线联网，请点击");
				layoutTitle.setText("联网成功！");
				layoutMessage2.setText("“继续设置无线联网”");
				lan1NextTv.setVisibility(View.VISIBLE);
				gifImage.setImageResource(R.drawable.right_icon);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showGuideGifFor(SoundBoxInfo event) {
		if (event.getDevOs() == 2) {
			try {
				GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.mips_step_1);
				gifDrawable.setLoopCount(0);
				gifImage.setImageDrawable(gifDrawable);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.gif_arm_lan);
				gifDrawable.setLoopCount(0);
				gifImage.setImageDrawable(gifDrawable);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理切换
	 * 
	 * @param step
	 *            当前步骤
	 */
	private void showStep(int step) {
		// Shows exactly one of the three layouts; values other than 1 to 3 change nothing.
		if (step == 1) {
			layoutNetconfig1.setVisibility(View.VISIBLE);
			layoutNetconfig2.setVisibility(View.GONE);
			layoutNetconfig3.setVisibility(View.GONE);
		} else if (step == 2) {
			// In the offline case the phone's current SSID is prefilled with the surrounding
			// quotes stripped, since Android returns UTF-8 SSIDs in double quotes, and the Wi-Fi
			// picker button is offered.
			if (isNetwork == false) {
				layout2Message.setVisibility(View.GONE);
				text2Prompt.setVisibility(View.GONE);
				gotoWifiListButton.setVisibility(View.VISIBLE);
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				String ssidString = wifiManager.getConnectionInfo().getSSID();
				if (!StringUtil.isEmpty(ssidString)) {
					ssidString = ssidString.replace("\"", "");
				}
				ssidEdit.setText(ssidString);
				// Places the caret after the prefilled name.
				ssidEdit.setSelection(ssidString.length());
			} else {
				ssidEdit.setHint("音箱工作Wi-Fi，务必确保准确无误");
				layout2Title.setText("询问音箱边的亲友，");
				layout2Message.setVisibility(View.VISIBLE);
				layout2Message.setText("“音箱附近可用的Wi-Fi及其密码”");
				text2Prompt.setVisibility(View.VISIBLE);
				gotoWifiListButton.setVisibility(View.GONE);
			}
			toolbarTitle.setText("输入音箱工作Wi-Fi");
			layoutNetconfig1.setVisibility(View.GONE);
			layoutNetconfig2.setVisibility(View.VISIBLE);
			layoutNetconfig3.setVisibility(View.GONE);
			// The step-two hint line shows only for device OS value 2. With no stored info its
			// visibility is left as it was.
			SoundBox box = SoundBoxHelper.getCurrentSoundBox();
			if (box != null && !StringUtil.isEmpty(box.getmDid())) {
				SoundBoxInfo soundBoxInfo2 = SoundBoxInfo.getSoundBoxInfoByDid(box.getmDid());
				if (soundBoxInfo2 != null) {
					if(soundBoxInfo2.getDevOs() == 2) {
						layout2Text1.setVisibility(View.VISIBLE);
					} else {
						layout2Text1.setVisibility(View.GONE);
					}
				}
			}
		} else if (step == 3) {
			layoutNetconfig1.setVisibility(View.GONE);
			layoutNetconfig2.setVisibility(View.GONE);
			layoutNetconfig3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_tv:
				finish();
				break;
			case R.id.goto_wifi_list:
				Intent intent = new Intent();
				intent.setClass(this, WifiListActivity.class);
				// Request code 256 must match the check in onActivityResult, which copies the
				// picked name into the SSID field.
				startActivityForResult(intent, 256);
				break;
			case R.id.text_hide:
				if (!passwordVisible) {
					// 显示密码
					pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					textHideIcon.setImageResource(R.drawable.wifi_display_icon);
					// Changing the transformation moves the caret, so it is put back at the end.
					pwdEdit.setSelection(pwdEdit.getText().toString().length());
				} else {
					// 隐藏密码
					pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					textHideIcon.setImageResource(R.drawable.wifi_hide_icon);
					pwdEdit.setSelection(pwdEdit.getText().toString().length());
				}
				passwordVisible = !passwordVisible;
				break;
			case R.id.submit:
				String ssid = ssidEdit.getEditableText().toString();
				// An empty SSID only shows a toast, but the keyboard is still hidden below.
				if (TextUtils.isEmpty(ssid)) {
					ToastUtils.show("ssid为空！");
				} else {
					// Returns to the step-one layout and turns it into a progress view until
					// SetNetworkCallback rewrites it.
					step = 1;
					showStep(step);
					layoutTitle.setText("正在连接中");
					layoutMessage.setText("请对方保持音箱网线联网状态，");
					layoutMessage2.setText("且确保Wi-Fi网络环境正常");
					toolbarTitle.setText("音箱正在尝试无线联网");
					lan1NextTv.setVisibility(View.GONE);
					try {
						GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.loading_gif);
						gifDrawable.setLoopCount(0);
						gifImage.setImageDrawable(gifDrawable);
					} catch (IOException e) {
						e.printStackTrace();
					}
					SoundBox box = SoundBoxHelper.getCurrentSoundBox();
					// An empty did is sent when no current speaker is set.
					String did = "";
					if (box != null) {
						did = box.getmDid();
					}
					String wifiKey = pwdEdit.getEditableText().toString();
					// 保存填写的Wi-Fi名称
					WifiNameInfo ssidInfo = new WifiNameInfo();
					ssidInfo.setName(ssid);
					// Id "1" is the key the SSID focus listener reads history by. Each submit
					// saves a row even for a repeated name, and duplicates are removed only when
					// the list is shown.
					ssidInfo.setIdName("1");
					ssidInfo.save();
					SetNetworkCallback callback = new SetNetworkCallback(this);
					// Session parameters form the base of the POST body, and did, SSID and key are
					// added to them.
					HashMap<String, String> map = AppUtil.getSessionParams(BaseApplication.getInstance());
					map.put("did", did);
					map.put("wifiSsid", ssid);
					map.put("wifiKey", wifiKey);
					// Tagged with this activity; the result or error reaches SetNetworkCallback.
					OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/mdevice/setNetwork")).tag(this).params(map).build().execute(callback);
				}
				// Runs for both an empty and a submitted SSID.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
				break;
			case R.id.lan_1_next:
				// Reachable only after the speaker is reported online, since the button is hidden
				// until then.
				step = 2;
				showStep(step);
				break;
			case R.id.lan_last_next:
				Intent chooseNetMethod = new Intent();
				// Offered from the failure view; opens the method chooser and closes this screen.
				chooseNetMethod.setClass(this, ChooseNetMethodActivity.class);
				startActivity(chooseNetMethod);
				finish();
				break;
			case R.id.ble_finish:
				returnToHome();
				break;
			case R.id.ble_return:
				// Shows step one again but keeps whatever texts earlier results wrote there.
				step = 1;
				showStep(step);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK from the picker leaves the field untouched.
		if (requestCode == 256 && resultCode == RESULT_OK) {
			String ssid = data.getStringExtra("wifi");
			ssidEdit.setText(ssid);
			ssidEdit.setSelection(ssid.length());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// A null token removes every pending runnable, including the delayed query and
		// ReturnHomeTask.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 回到首页
	 */
	final void returnToHome() {
		// Finishes the other stacked screens except the music home, opens it with a slide-out
		// animation, then closes this one.
		ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);
		Intent intent = new Intent(this, MusicHomeActivity.class);
		startActivity(intent);
		overridePendingTransition(0, R.anim.pop_bottom_out);
		finish();
	}
}
