/*
 * Listener for MediaPlayer errors and completion, plus a reset to default state.
 */
package com.yy.media;

import android.media.MediaPlayer;

public interface MediaPlayerListener{
	
	public boolean onError(MediaPlayer mp, int what, int extra);
	public void onCompletion(MediaPlayer mp);
	
	 /**
     * 恢复默认状态
     */
	public void rebackDefaultStatus();
}
