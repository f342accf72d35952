/*
 * Plays one audio source through a shared MediaPlayer, downloading remote sources first.
 * setDataSource sends http URLs to startDownload, whose callbacks continue into startPlayback, and
 * sends other sources straight to startPlayback. startPlayback creates the Handler and runs
 * preparePlayer on a worker thread. preparePlayer loads, prepares and starts the player, and
 * installs listeners that post completion and error events through the Handler to the
 * MediaPlayerListener. Worker threads refresh currentPosition and duration while the player
 * reports playing, and stop and release also cancel a pending download.
 */
package com.yy.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yy.BaseApplication;
import com.yy.media.MediaPlayerListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;

import java.io.IOException;

public class AudioPlayer {
	private MediaPlayerListener playerListener;

	public void setPlayerListener(MediaPlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	/**
	 * Affects only the MediaPlayer held at call time; if preparePlayer later swaps in a new
	 * instance after a failed reset, the new one does not carry this listener.
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(listener);
		}
	}

	private int currentPosition = 0;
	private int duration = 0;// 总时长

	protected String dataSource;
	protected com.android.volley.toolbox.AudioDownloadRequest downloader;

	protected final String basePath = FileNameUtil.getStorageDir(
			BaseApplication.getInstance()).getAbsolutePath()
			+ "/audio/";

	/**
	 * On success with a non-empty path, dataSource becomes the local file before playback starts;
	 * on error, playback starts with the original URL. Both callbacks clear downloader so stop and
	 * release no longer cancel it. An empty path changes nothing and plays nothing.
	 */
	protected void startDownload() {
		downloader = new com.android.volley.toolbox.AudioDownloadRequest(BaseApplication.getInstance()
				.getRequestQueue(), dataSource, basePath,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String path) {
						if (!StringUtils.isEmpty(path)) {
							dataSource = path;
							startPlayback();
							downloader = null;
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (Logger.enabled) {
							DensityUtil.e("error:" + error.toString());
						}
						startPlayback();
						downloader = null;
					}

				});
	}

	private Handler handler = null;

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
		if (!StringUtils.isEmpty(dataSource)) {
			if (dataSource.trim().toLowerCase().startsWith("http")) {
				startDownload();
			} else {
				startPlayback();
			}
		}
	}

	protected void startPlayback() {
		// The Handler binds to the looper of the first thread that calls this, so listener events
		// are delivered there. It is created before the worker starts because the listeners
		// installed by preparePlayer post to it.
		if (handler == null) {
			handler = new Handler();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				preparePlayer();
				try {
					// Polls without pausing until the player stops playing or becomes null.
					while (mediaPlayer != null && mediaPlayer.isPlaying()) {
						currentPosition = mediaPlayer.getCurrentPosition();
						duration = mediaPlayer.getDuration();// 总时长
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Restarts the current player without reloading the source; does nothing while dataSource is
	 * empty.
	 */
	public void play() {
		if (!StringUtils.isEmpty(dataSource)) {

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if (mediaPlayer != null) {
							mediaPlayer.start();
						}
						while (mediaPlayer != null && mediaPlayer.isPlaying()) {
							currentPosition = mediaPlayer
									.getCurrentPosition();
							duration = mediaPlayer.getDuration();// 总时长
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	private MediaPlayer mediaPlayer = new MediaPlayer();

	private void preparePlayer() {
		if (StringUtils.isEmpty(dataSource)) {
			return;
		}
		try {
			try {
				// reset returns the player to idle so a new source can be set; a failed reset
				// drops the old instance for a fresh MediaPlayer.
				mediaPlayer.reset();
			} catch (Exception e) {
				mediaPlayer = new MediaPlayer();
				e.printStackTrace();
			}
			// Asset paths are opened through the AssetManager and handed over as descriptor,
			// offset and length, since packaged assets have no plain file path.
			if (dataSource.indexOf("android_asset") > -1) {
				String assetPath = FileNameUtil.getAssetPath(dataSource); // 获取文件路径
				AssetFileDescriptor assetFileDescriptor = BaseApplication
						.getInstance().getAssets().openFd(assetPath);
				// 设置数据源
				mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			} else {
				mediaPlayer.setDataSource(dataSource); // 设置数据源
			}
			try {
				// prepare runs synchronously on the worker thread. Any failure is rewrapped as
				// IOException so the outer handler reports it and stops.
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.toString());
			}
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(final MediaPlayer mp) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (playerListener != null) {
										playerListener.onCompletion(mp);
									}
								}
							});
						}
					});
			mediaPlayer
					.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what,
								int extra) {

							return false;
						}
					});
			mediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

						@Override
						public void onBufferingUpdate(MediaPlayer mp,
								int percent) {

						}
					});

			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(final MediaPlayer mp,
								final int what, final int extra) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (playerListener != null) {
										playerListener.onError(mp, what, extra);
									}
								}
							});

							return false;// 如果该listener处理了该错误，onCompletion()将不被调用；
											// 如果没有，则会调用onCompletion()；
						}
					});
		} catch (IOException e) {
			// Both failure branches post rebackDefaultStatus to the listener and then call stop,
			// which also cancels any pending download.
			if (Logger.enabled) {
				e.printStackTrace();
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.rebackDefaultStatus();
					}
				}
			});
			stop();

		} catch (IllegalStateException e) {
			if (Logger.enabled) {
				e.printStackTrace();
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.rebackDefaultStatus();
					}
				}
			});
			stop();

		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * Stopping a player that is not prepared throws IllegalStateException; it is caught here so
	 * stop can be called in any state.
	 */
	public void stop() {

		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (downloader != null) {
			downloader.cancelDownload();
			downloader = null;
		}

	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		if (downloader != null) {
			downloader.cancelDownload();
			downloader = null;
		}
	}

	/**
	 * Any exception from the query, such as after release, counts as not playing.
	 */
	public boolean isPlaying() {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {

					return true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
