/*
 * Wraps MediaRecorder for voice messages and MediaPlayer for playback. startRecording opens an AMR
 * file and schedules two main-thread tasks: volumeTask samples the amplitude, and secondTask
 * counts seconds and stops the recording at maxDuration. finishRecording or cancelRecording must
 * follow startRecording; both go through stopRecorder, which clears the flag and callbacks before
 * releasing the recorder. Context, handler and recorder are static, so a newer instance replaces
 * the targets of an older one.
 */
package com.cmcc.andmusic.soundbox.module.message.manager;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Records voice messages into the cache folder and plays voice messages back. While recording it
 * sends the chat screen's handler: what 1 with the volume level (1 to 8) in arg1 every 200 ms,
 * what 2 with the seconds left once 10 or fewer remain (0 when maxDuration is reached), and what 3
 * with the recorded seconds in arg1 when the limit stops the recording by itself.
 */
public class VoiceRecorder {

    /**
     * These three are static, so each constructor call replaces them for every instance;
     * sendMessage reads handler at the moment it sends.
     */
    public static Context context;
    public static Handler handler;
    public static MediaRecorder mediaRecorder;

    /**
     * Longest recording in seconds.
     */
    public int maxDuration = 60;
    /**
     * Incremented by secondTask once per second; finishRecording uses it as a floor for the
     * returned length.
     */
    public int recordedSeconds;
    public boolean recording;
    public boolean playing;
    public MediaPlayer player;
    /**
     * Bound to the main looper, so both tasks run on the UI thread and see the same flags as the
     * public methods.
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper());

    private File voiceFile;
    /**
     * Wall-clock start that finishRecording uses to measure the length independently of the tick
     * count.
     */
    private long startTime;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            // The flag ends the loop even when a callback was already queued at the time
            // stopRecorder ran.
            if (!recording) {
                return;
            }
            int amplitude = mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
            // getMaxAmplitude returns the peak since the previous call, up to 32767. Dividing by
            // 4096 gives 0 to 7, so the level is 1 to 8: amplitude 10000 gives 1 + 2 = 3, and
            // 32767 gives 1 + 7 = 8.
            sendMessage(1, Math.min(8, 1 + amplitude / 4096));
            timerHandler.postDelayed(this, 200);
        }
    };

    private final Runnable secondTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            recordedSeconds++;
            // With maxDuration 60, the tick that makes recordedSeconds 50 sends 10, and the tick
            // that makes it 60 sends 0 and then finishes.
            int left = maxDuration - recordedSeconds;
            if (left <= 10) {
                sendMessage(2, Math.max(left, 0));
            }
            if (left <= 0) {
                // finishRecording runs first and its length goes out as arg1 of what 3; no further
                // tick is scheduled.
                sendMessage(3, finishRecording());
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    public VoiceRecorder(Activity activity, Handler handler) {
        VoiceRecorder.context = activity;
        VoiceRecorder.handler = handler;
    }

    public void startRecording() throws IOException {
        File dir = new File(context.getCacheDir(), "voice");
        // Creates the voice folder if it is missing; the result is not checked.
        dir.mkdirs();
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        // MediaRecorder requires this order of source, format, encoder, output file and then
        // prepare; setting them out of order throws IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(voiceFile.getAbsolutePath());
        // prepare can throw IOException, which propagates before the flags are set and the tasks
        // are posted.
        mediaRecorder.prepare();
        mediaRecorder.start();
        // The flags are set only after start succeeds, so after a failed start finishRecording
        // returns 0.
        recording = true;
        recordedSeconds = 0;
        startTime = System.currentTimeMillis();
        timerHandler.postDelayed(volumeTask, 200);
        timerHandler.postDelayed(secondTask, 1000);
    }

    /**
     * Stops the recording and keeps the file; returns its length in whole seconds, 0 when it was
     * shorter than a second.
     */
    public int finishRecording() {
        if (!recording) {
            return 0;
        }
        stopRecorder();
        // Wall-clock length in whole seconds, truncated: 2.9 s gives 2.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        // Takes the larger of wall time and ticks, capped at maxDuration; for example, 61 s of
        // wall time with maxDuration 60 returns 60.
        return Math.min(Math.max(seconds, recordedSeconds), maxDuration);
    }

    /**
     * Stops the recording and deletes its file.
     */
    public void cancelRecording() {
        // Only a running recording is stopped, but the file of a finished recording is deleted as
        // well.
        if (recording) {
            stopRecorder();
        }
        if (voiceFile != null) {
            voiceFile.delete();
            voiceFile = null;
        }
    }

    /**
     * Returns the path of the finished recording, which the chat sends as the voice message.
     */
    public String saveRecording(int seconds) {
        // Returns null after cancelRecording, which clears voiceFile.
        return voiceFile == null ? null : voiceFile.getAbsolutePath();
    }

    private void stopRecorder() {
        // Cleared first, so a task that is already queued returns without touching the released
        // recorder.
        recording = false;
        if (timerHandler != null) {
            timerHandler.removeCallbacks(volumeTask);
            timerHandler.removeCallbacks(secondTask);
        }
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, as
                // with a very short recording; it is caught so that release still runs.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Plays a voice message from a local path or a URL; onDone runs when it ends or is stopped.
     */
    public void play(String source, final Runnable onDone) {
        // Releases any earlier player without running that player's callback; only completion or a
        // failure below runs onDone.
        stopPlaying();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
                onDone.run();
            }
        });
        try {
            // prepare is synchronous, so a URL source blocks the calling thread until the player
            // is ready.
            player.setDataSource(source);
            player.prepare();
            player.start();
            playing = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlaying();
            onDone.run();
        }
    }

    public void stopPlaying() {
        // Reset before the null check, so the flag is false even when no player exists.
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static void sendMessage(int what, int arg1) {
        if (handler != null) {
            // arg2 is always 0; only what and arg1 carry data.
            handler.sendMessage(handler.obtainMessage(what, arg1, 0));
        }
    }
}
