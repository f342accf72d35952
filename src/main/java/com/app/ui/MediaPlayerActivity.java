/*
 * Base activity that wraps one AudioPlayer with play, pause, resume and stop helpers for
 * subclasses, and keeps a coarse status in audioStatus. Audio focus is requested on every onStart
 * and abandoned in onDestroy. Losing focus, whether for good or only for a while, stops any audio
 * that is not already stopped. onDestroy stops the player and then releases it.
 */
package com.app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.yy.media.MediaPlayerListener;
import com.yy.util.AudioPlayer;
import com.yy.util.Logger;

public class MediaPlayerActivity extends YYBaseActivity implements AudioManager.OnAudioFocusChangeListener {

    private AudioPlayer playSound;
    /**
     * Starts as AUDIO_STOP and records only the last helper call (play, reStart, pause or stop),
     * not what the player is really doing; isPlaying asks the player directly.
     */
    private int audioStatus = AUDIO_STOP;
    public static final int AUDIO_PLAY = 1;
    public static final int AUDIO_PAUSE = 2;
    public static final int AUDIO_STOP = 3;
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Every helper below null-checks playSound, so a call made before onCreate does nothing,
        // apart from play, reStart and pause still updating audioStatus.
        playSound = new AudioPlayer();
    }

    /***
     * 监听是否准备播放
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener playOnPreparedListener) {
        if (null != playSound) {
            playSound.setOnPreparedListener(playOnPreparedListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mAudioManager) {
            // This runs on every onStart, so focus is asked for again each time the screen comes
            // back into view.
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(this);
        }
        // Stop comes before release; stop catches its own exceptions, so release still runs even
        // if stopping the player fails.
        stop();
        release();
    }

    /***
     * 监听来电获取系统焦点
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss is handled like a full loss: playback is stopped, not paused,
                // so nothing resumes it when focus returns.
                if (audioStatus != AUDIO_STOP) {
                    stop();
                }
                break;
            // Ducking is ignored, so playback goes on unchanged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * 播放声音文件
     */
    public void play(String url) {
        // The status is set to AUDIO_PLAY before the URL is handed to the player, and it is set
        // even when playSound is null.
        audioStatus = AUDIO_PLAY;
        if (null != playSound) {
            playSound.setDataSource(url);
        }
    }

    /**
     * Resumes through the player's play() with its current data source, without setting a new URL.
     */
    public void reStart() {
        audioStatus = AUDIO_PLAY;
        if (null != playSound) {
            playSound.play();
        }
    }

    public void pause() {
        audioStatus = AUDIO_PAUSE;
        if (null != playSound) {
            playSound.pause();
        }
    }

    public void stop() {
        if (null != playSound) {
            try {
                playSound.stop();
            } catch (Exception e) {
                if (Logger.enabled) {
                    e.printStackTrace();
                }
            }
            // Reset to AUDIO_STOP even if stop() threw, but only when a player exists.
            audioStatus = AUDIO_STOP;
        }
    }

    public void release() {
        if (null != playSound) {
            playSound.release();
        }
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public boolean isPlaying() {
        return null != playSound ? playSound.isPlaying() : false;
    }

    public void setPlaySoundListener(MediaPlayerListener listener) {
        if (null != playSound) {
            playSound.setPlayerListener(listener);
        }
    }

}
