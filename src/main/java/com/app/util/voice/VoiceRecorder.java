/*
 * Records microphone audio into an AMR file in the voice cache directory and reports progress
 * through EventBus events. startRecording must run first: it creates the Timer, configures a fresh
 * MediaRecorder and schedules CountdownTask, which posts the mic level on every tick and a
 * countdown text in the last seconds before the limit. Recording ends through stopRecording,
 * through the countdown reaching one second, or through the recorder's max-duration or
 * unknown-error callbacks. State is shared between the caller's thread, the timer thread and the
 * recorder callbacks, and the blocks that change it synchronize on the recording flag.
 */
package com.app.util.voice;

import android.content.Context;
import android.media.MediaRecorder;

import com.app.event.EventCancelRecord;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordMicVol;
import com.app.event.EventRecordStatus;
import com.app.util.EventBusHelper;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音封装类
 * 
 */
public class VoiceRecorder {
	private static VoiceRecorder instance = null;

	/**
	 * Lengths of this many seconds or fewer count as too short: getRecordedSeconds reports 0 and
	 * finalizeFile deletes the file.
	 */
	private final int minSeconds = 2;

	/**
	 * Limit in milliseconds, overwritten by initRecorder with the value passed to startRecording.
	 */
	private int maxDurationMs = 30000;
	/**
	 * Width of the window before the limit in which CountdownTask posts remaining seconds.
	 */
	private final int countdownWindowMs = 5000;

	private Context context = null;

	private MediaRecorder recorder = null;

	private String outputPath = null;

	private int recordedSeconds = 0;

	private long startTimeMs = 0;

	private Timer timer = null;

	private String fileName = null;

	/**
	 * Cleared by startTimer; stopRecording calls finishRecording only while this is false.
	 */
	private boolean stopRequested = false;

	private Boolean recording = false;

	private VoiceRecorder(Context ctx) {
		context = ctx;
	}

	private void startTimer() {
		timer = new Timer();
		stopRequested = false;
	}

	/**
	 * 静态方法单例
	 * 
	 * @return 单例
	 */
	public synchronized static VoiceRecorder getInstance(Context ctx) {
		if (instance == null) {
			instance = new VoiceRecorder(ctx);
		}
		return instance;
	}

	/**
	 * 直接复制
	 * 
	 * 
	 * @param outSrcPath
	 * @param inDestFileName
	 * @return
	 */
	public static boolean copyRecordingTo(String outSrcPath, String inDestFileName) {
		return FileNameUtil.copyFile(outSrcPath, VoiceCacheDir.getInstance().getFilePath(inDestFileName));
	}

	/**
	 * @return 录音秒数,不超过最短时长时为0
	 */
	public int getRecordedSeconds() {
		// E.g. 2 recorded seconds return 0, while 3 return 3.
		return recordedSeconds > minSeconds ? recordedSeconds : 0;
	}

	private void initRecorder(int seconds) {
		try {
			// Any previous recorder is reset and dropped, so each session gets a freshly
			// configured instance.
			if (recorder != null) {
				recorder.reset();
				recorder = null;
			}
			if (recorder == null) {
				recorder = new MediaRecorder();
				recorder.reset();
				// MediaRecorder requires source, then output format, then encoder, and all of them
				// before setOutputFile and prepare.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				maxDurationMs = seconds;
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

				// 录音出错
				recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
					@Override
					public void onError(MediaRecorder mr, int what, int extra) {
						if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
							synchronized (recording) {
								recording = false;
								// 删除
								try {
									File file = new File(outputPath);
									if (file != null && file.exists()) {
										file.delete();
									}
								} catch (Exception e) {
									if (Logger.enabled) {
										e.printStackTrace();
									}
								}

								EventBusHelper.getInstance().post(
										new EventRecordStatus("录音失败!请重新录音 !"));
								EventBusHelper.getInstance().post(new EventCancelRecord());
							}
						}
					}
				});

				// 达到最大录音时长
				recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
							synchronized (recording) {
								recording = false;
								// The recorder hit its own limit, so the length is taken from
								// maxDurationMs instead of being measured; e.g. 30000 gives 30.
								recordedSeconds = maxDurationMs / 1000;
								timer.cancel();
								try {
									recorder.release();
									recorder = null;
									finalizeFile();
									EventBusHelper.getInstance().post(
											new EventRecordComplete(outputPath.toString().trim(), fileName,
													getRecordedSeconds(), true));
								} catch (Exception e) {
									Logger.logException(e);
								}
							}
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private int getMicVolume() {
		if (recorder != null) {
			// getMaxAmplitude returns the peak since its previous call, at most 32767, so the
			// result falls in about 0 to 19; e.g. a peak of 16384 gives 10.
			return ((10 * recorder.getMaxAmplitude()) / 16384);
		} else {
			return 0;
		}
	}

	private int getRemainingSeconds() {
		long elapsed = System.currentTimeMillis() - startTimeMs;
		// Non-zero only inside the last countdownWindowMs before maxDurationMs; e.g. with a 30000
		// limit and 27500 elapsed, this gives 2500 / 1000 = 2.
		if (elapsed >= (maxDurationMs - countdownWindowMs) && elapsed <= maxDurationMs) {
			return (int) (maxDurationMs - elapsed) / 1000;
		} else {
			return 0;
		}
	}

	private void finalizeFile() {
		File file = new File(outputPath);
		if (file != null && file.exists()) {
			// The threshold matches getRecordedSeconds, so any recording reported as 0 seconds has
			// its file removed.
			if (recordedSeconds <= minSeconds) {
				file.delete();
			} else {
				file.setLastModified(System.currentTimeMillis());
			}
		}

	}

	private String buildCountdownText(int seconds) {
		StringBuilder sb = new StringBuilder();
		sb.append("剩余").append(seconds).append("秒");
		return sb.toString();
	}

	private class CountdownTask extends TimerTask {
		/**
		 * Created in startRecording just after recorder.start, so the elapsed time and the
		 * recorded length are measured from this moment.
		 */
		public CountdownTask() {
			recordedSeconds = 0;
			startTimeMs = System.currentTimeMillis();
		}

		@Override
		public void run() {
			try {
				int seconds = getRemainingSeconds();
				if (seconds > 0) {
					EventBusHelper.getInstance().post(new EventRecordStatus(buildCountdownText(seconds)));
					// The value is 1 while 1000 to 1999 ms remain, so the timer thread stops the
					// recording as an automatic stop before the recorder reaches its own limit.
					if (seconds == 1) {
						finishRecording(true);
					}
				}

				int micVol = getMicVolume();
				EventBusHelper.getInstance().post(new EventRecordMicVol(micVol));
			} catch (Exception e) {
				Logger.logException(e);
			}

		}
	}

	/**
	 * 录音开始
	 * 
	 * @param fileName
	 * @param playBeforeRec
	 *            录音前是否给出提示
	 */
	public void startRecording(String fileName, boolean playBeforeRec, int seconds) {
		this.fileName = fileName;
		outputPath = VoiceCacheDir.getInstance().getFilePath(fileName);
		startTimer();

		if (playBeforeRec) {
			DensityUtil.playPrompt(context, 100L);
		}

		synchronized (recording) {
			try {
				initRecorder(seconds);
				recorder.setOutputFile(outputPath);
				recorder.prepare();
				recorder.start();
				// The first run comes after 500 ms, then one every 50 ms, on the Timer's own
				// thread.
				timer.schedule(new CountdownTask(), 500, 50);
				recording = true;
			} catch (Exception e) {
				Logger.logException(e);
				// The flag stays false after a failure, so a later finishRecording only cancels
				// the timer and leaves the recorder alone.
				recording = false;
			}
		}
	}

	/**
	 * 录音结束
	 */
	public void stopRecording() {
		if (!stopRequested) {
			finishRecording(false);
		}
	}

	/**
	 * 结束录音 实际上功能：进行停止 释放 重置 赋值
	 * 
	 * @param isAutoStopFlag
	 *            是否是自动停止的标识，即是否达到最大录音时长停止
	 */
	public void finishRecording(boolean isAutoStopFlag) {
		synchronized (recording) {
			// Cancelling first stops CountdownTask from calling in again; a cancelled Timer cannot
			// be reused, which is why startRecording creates a new one.
			timer.cancel();
			timer.purge();

			if (recording) {
				try {
					if (recorder != null) {
						try {
							recorder.stop();

							// Whole seconds since startTimeMs; e.g. 3400 ms gives 3.
							// MediaRecorder.stop throws when no valid audio was captured, and the
							// length then becomes 0, so the file gets deleted.
							recordedSeconds = (int) Math.abs((System.currentTimeMillis() - startTimeMs) / 1000);
						} catch (RuntimeException e) {
							Logger.logException(e);
							recordedSeconds = 0;
						}
						recorder.release();
						recorder = null;
					}

					finalizeFile();
					EventRecordComplete event = new EventRecordComplete(outputPath.toString().trim(), fileName,
							getRecordedSeconds(), isAutoStopFlag);
					// A zero length is reported as a too-short status message instead of a
					// completion event.
					if (event.timeLength == 0) {
						EventBusHelper.getInstance().post(
								new EventRecordStatus("时间太短了..."));
					} else {
						EventBusHelper.getInstance().post(event);
					}

				} catch (Exception e) {
					Logger.logException(e);
				}
				recording = false;
			}
		}
	}
}
