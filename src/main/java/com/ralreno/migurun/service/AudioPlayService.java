/*
 * Runs as an Android service that streams songs from playList through one MediaPlayer and reports
 * to the UI by broadcasts. The start intent or a grid-click broadcast supplies an index in extra
 * "0". prepareCurrentMusic releases any old player, reads that entry's listen URL and starts async
 * preparation. preparedListener then starts playback and sends the updateUI broadcast. Bound
 * clients get a PlayBinder holding this service and the shared MusicStatus object, whose string
 * flags the listeners change in place.
 */
package com.ralreno.migurun.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ralreno.migurun.db.DbHelper;
import com.ralreno.migurun.bean.ActData;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.MusicInfo1;
import com.ralreno.migurun.bean.MusicStatus;
import com.ralreno.migurun.callback.RequestTag;
import com.ralreno.migurun.request.MusicApi;
import com.ralreno.migurun.util.DebugLog;
import com.ralreno.migurun.util.SongCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

public class AudioPlayService extends Service implements RequestTag {
	/**
	 * Null while no song is prepared; prepareCurrentMusic replaces it and onDestroy releases it.
	 */
	MediaPlayer mediaPlayer; // 媒体播放器对象
	private final String logTag = "AudioPlayService";
	private String currentUrl; // 当前播放歌曲的网络地址
	private MusicInfo currentMusic = new MusicInfo();
	private int playMode;
	private SharedPreferences preferences;
	/**
	 * Set from extra "0" of the start intent or click broadcast, defaulting to 0;
	 * prepareCurrentMusic and broadcastUpdateUI act on it only when isValidIndex accepts it.
	 */
	int currentIndex = 0; // 当前正在播放的序列号,从0开始
	private int repeatMode = 1;
	private SQLiteDatabase database;
	private List<Object> pendingItems = new ArrayList<Object>();
	private List<MusicInfo1> playList = new ArrayList<MusicInfo1>();
	private List<ActData> actDataList = new ArrayList<ActData>();
	private NotificationManager notificationManager;
	private int lastPosition = 0;
	/**
	 * Bound clients receive this same instance through PlayBinder, so each setter call here is
	 * visible to them; its flags are strings such as "1" and "0".
	 */
	MusicStatus musicStatus = new MusicStatus();
	private Random random = new Random();
	MusicApi helper = new MusicApi(this);

	public AudioPlayService() {
	}

	@Override
	public void onCreate() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		database = DbHelper.getInstance(this).getDatabase();
		// Starting status is not started, ended, zero play length and no song id, until a track is
		// prepared.
		musicStatus.setIsStart("0");
		musicStatus.setIsEnd("1");
		musicStatus.setPlayLength("00.00");
		musicStatus.setMusicId("");
		// An out-of-range index returns before prepareCurrentMusic, so the old player is not
		// released and the current track keeps playing.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int index;
				if (intent != null) {
					index = intent.getIntExtra("0", 0);
				} else {
					index = 0;
				}
				if (!isValidIndex(index)) {
					return;
				}
				currentIndex = index;
				prepareCurrentMusic();
				DebugLog.logEvent();
				broadcastUpdateUI();
			}
		};
		// The receiver is registered in onCreate and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("ACTIVITY_GRIDVIEW_CLICK"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Read again on each start command, defaulting to 1 when the preference is unset.
		playMode = preferences.getInt("currentPlayMode", 1);
		if (intent != null) {
			// Only stores the index; nothing is prepared here, so playback waits for a click
			// broadcast or a call to prepareCurrentMusic.
			currentIndex = intent.getIntExtra("0", 0);
		} else {
			currentIndex = 0;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Each bind gets a new binder, but every one points at this service and the same
		// MusicStatus object.
		PlayBinder binder = new PlayBinder();
		binder.service = this;
		binder.status = this.musicStatus;
		return binder;
	}

	public final class PlayBinder extends Binder {
		public RequestTag service; // 音乐播放服务对象引用
		public MusicStatus status; // 音乐状态对象引用
	}

	/**
	 * Runs when prepareAsync finishes: starts playback, marks status started and not ended, and
	 * refreshes the UI; if the player field was cleared in the meantime, it prepares the current
	 * song again.
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			int lastState = currentIndex;
			if (mediaPlayer != null) {
				mediaPlayer.start(); // 播放
				musicStatus.setIsStart("1");
				musicStatus.setIsEnd("0");
				SongCatalog.playing = false;
				DebugLog.logEvent();
				broadcastUpdateUI();
			} else {
				prepareCurrentMusic();
			}

		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			int lastState = currentIndex;
		}
	};

	/**
	 * @Description: 播放器报告信息或警告时会发生
	 * */
	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return false;
		}
	};

	/**
	 * @Description: 当播放错误时会发生
	 * */
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// audioRelease goes out before logging; returning false lets MediaPlayer go on to call
			// the completion listener.
			broadcastAudioRelease();
			DebugLog.logEvent();
			// 常见的播放错误码
			if (1 == what || 100 == what || -1004 == extra || -1007 == extra
					|| 200 == extra || -110 == extra || -1010 == extra) {
				DebugLog.logEvent();
			}
			DebugLog.logEvent();
			return false;
		}
	};

	private BroadcastReceiver receiver;

	// 准备当前音乐
	public final void prepareCurrentMusic() {
		// The old player is released before a new one is built, so only one stream plays at a
		// time; audioRelease is sent first so receivers stop using it.
		if (mediaPlayer != null) {
			broadcastAudioRelease(); // 通知播放器资源将被释放
			mediaPlayer.release();
			mediaPlayer = null;
		}
		DebugLog.logStep();
		DebugLog.logStep();
		// An empty list or bad index returns with mediaPlayer left null; for example, a 3-item
		// playList with currentIndex 3 stops here.
		if (null == playList || playList.size() == 0 || !isValidIndex(currentIndex)) {
			return;
		}

		currentUrl = playList.get(currentIndex).getListenUrl();
		// The song id is set before preparation completes, so bound clients see the new id while
		// isStart may still be "1" from the previous track.
		musicStatus.setMusicId(playList.get(currentIndex).getMusicId());
		DebugLog.logStep();

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnInfoListener(infoListener);
			// If setDataSource throws, the catch only prints the trace, and the new player stays
			// in the field without being prepared.
			mediaPlayer.setDataSource(this, Uri.parse(currentUrl));
			// prepareAsync returns at once; playback begins in preparedListener, and failures
			// arrive at errorListener.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return [void]
	 * @description 发送UI更新广播
	 */
	public final void broadcastUpdateUI() {
		// Receivers get the playlist index in extra "0" and the currentMusic object filled from
		// that entry's id, lyric URL, name, picture, singer and collection flag.
		if (!isValidIndex(currentIndex)) {
			return;
		}
		Intent intent = new Intent("updateUI");
		intent.putExtra("item", currentMusic);
		intent.putExtra("0", currentIndex);
		MusicInfo1 musicInfo = playList.get(currentIndex);
		currentMusic.setMusicId(musicInfo.getMusicId());
		currentMusic.setLrcUrl(musicInfo.getLrcUrl());
		currentMusic.setMusicName(musicInfo.getMusicName());
		currentMusic.setPicUrl(musicInfo.getPicUrl());
		currentMusic.setSingerName(musicInfo.getSingerName());
		currentMusic.setIsCollection(musicInfo.getIsCollection());
		this.sendBroadcast(intent);
	}

	private boolean isValidIndex(int index) {
		// Valid means 0 <= index < size; with a 2-item list, indices 0 and 1 pass and -1 or 2
		// fail.
		return playList != null && index >= 0 && index < playList.size();
	}

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

		}
	};

	/**
	 * @return [void]
	 * @description 发送播放器资源被释放广播
	 */
	private void broadcastAudioRelease() {
		// Sent before each release of the player so receivers stop using it.
		this.sendBroadcast(new Intent("audioRelease"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (null == DbHelper.instance) {
			DbHelper.instance = new DbHelper();
		}
		database.close();
		// Binders handed out earlier keep their own reference to the old status object after this
		// field is nulled.
		musicStatus = null;
	}
}
