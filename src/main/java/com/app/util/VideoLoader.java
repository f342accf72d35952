/*
 * Lists local video files from the MediaStore on a background AsyncTask and keeps the result in
 * the static videos field. queryVideoCursor reads each media row and keeps only rows whose path
 * looks like a video and that have both a thumbnail path and a duration. registerObserver reloads
 * the list whenever the external video collection changes and passes the result to a Handler.
 */
package com.app.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.volley.Response;
import com.app.YYApplication;
import com.app.model.BaseVideoBean;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频加载
 */
public class VideoLoader {

	/**
	 * Shared result of the last load. queryVideoCursor points it at its partly built list while a
	 * query runs, and onLoaded sets it on the main thread.
	 */
	public static List<BaseVideoBean> videos = null;
	
	/**
	 * 查询视频
	 * @return
	 */
	private static List<BaseVideoBean> queryVideos() {
		// Any exception escaping the query yields an empty list rather than null.
		List<BaseVideoBean> localVideos = null;
		
		//查询手机端视频 , 通过内容提供者
		try {
			String[] mVideoProjection = { MediaStore.Video.Media._ID,
					MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.DATA, 
					MediaStore.Video.Media.SIZE, 
					MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
                    };
	        // Rows are sorted by display name.
	        localVideos = queryVideoCursor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mVideoProjection, MediaStore.Video.Media.DISPLAY_NAME);

		} catch (Exception e) {
			e.printStackTrace();
			if (localVideos == null) {
				localVideos =  new ArrayList<BaseVideoBean>();
			}
		}
		return localVideos;
	}
	
	/**
	 * 查询视频 游标类
	 * @param uri
	 * @param projection
	 * @param sortOrder
	 * @return
	 */
	private  static List<BaseVideoBean> queryVideoCursor(Uri uri, String[] projection, String sortOrder){
		// This local list shadows the static field, which is why the static one is written as
		// VideoLoader.videos below.
		List<BaseVideoBean> videos = new ArrayList<BaseVideoBean>();
		
		Cursor cursor = null;
		try {
			cursor = YYApplication.getInstance().getContentResolver().query(uri, projection, null, null,sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed or null query returns the empty list.
		if (cursor != null ) {
			while (cursor.moveToNext()) {
				BaseVideoBean entity = new BaseVideoBean();
				try {
					// Paths not containing a known video extension are skipped before any other
					// work.
					if (!isVideoFile(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)))) {
						continue;
					}
				    entity.setVideoId(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
				    entity.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
				    entity.setFilePath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
				    
				    int nWidthColumn = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
				    int nSizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
				    int nHeightColumn = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
				   
				    // Size, width and height are read only when their columns exist. A parse
				    // failure leaves the remaining fields in this block unset, and the row still
				    // goes on to the thumbnail step.
				    if (nSizeColumn != -1) {
				    	entity.setSize(Long.parseLong(cursor.getString(nSizeColumn)));
					}
				    if (nWidthColumn != -1) {
				    	 entity.setWidth(Integer.parseInt(cursor.getString(nWidthColumn)));
					}
				   
				    if (nHeightColumn != -1) {
						entity.setHeight(Integer.parseInt(cursor.getString(nHeightColumn)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			    BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inDither = false;                     //Disable Dithering mode
			    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			    MediaStore.Video.Thumbnails.getThumbnail(YYApplication.getInstance().getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
			    
			    // Entries without a thumbnail path are dropped, as are those for which
			    // MediaPlayer.create returns null.
			    entity.setThumbPath(getThumbPath(videoId));
			    if (!TextUtils.isEmpty(entity.getThumbPath())) {
			    	MediaPlayer player = null;
			    	player = MediaPlayer.create(YYApplication.getInstance(), Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))));
			    	if (player != null) {
			    		// Duration is stored as a string of milliseconds, e.g. "65000" for a
			    		// 65-second clip, and the player is released right after reading it.
			    		int duration = player.getDuration();
			    		player.release();
			    		entity.setDuration(""+duration);
			    		videos.add(entity);
			    		VideoLoader.videos = videos;
			    	}
			    }
			}
			cursor.close();
		}
		return videos;
	}
	
	/**
	 * Matches by substring rather than suffix, after lowercasing. "/sdcard/Clip.MP4" matches, and
	 * so would "a.mp4.txt".
	 */
	public static boolean isVideoFile(String fileName) {
		boolean isVideoFile = false;
		if (!StringUtils.isEmpty(fileName)) {
			fileName = fileName.toLowerCase();
			if (fileName.contains(".3gp") || fileName.contains(".mp4")
					|| fileName.contains(".webm") || fileName.contains(".mkv")) {
				isVideoFile = true;
			}
		}
		return isVideoFile;
	}
	
	/**
	 * 根据video_id 获取对应的缩略图路径
	 * @param id
	 * @return
	 */
	private static String getThumbPath(int id) { 

         // MediaStore.Video.Thumbnails.DATA:视频缩略图的文件路径 
		 String[] thumbColumns = new String[] { 
                     MediaStore.Video.Thumbnails.DATA,
                     MediaStore.Video.Thumbnails.VIDEO_ID
             }; 

         // Looks up the thumbnail row for one video id through a parameterised selection. Returns
         // an empty string when the cursor is null, has no row or the query throws.
         String thumbSelection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?"; 
         String[] thumbSelectionArgs = new String[] { "" + id };

		 Cursor thumbCursor = null; 
		 String thumnailImagePath = "" ;
		 try {
			 thumbCursor = YYApplication.getInstance().getContentResolver().query(  
					 MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, 
					 thumbColumns, thumbSelection, thumbSelectionArgs, null); 
			 		
			if (thumbCursor != null) { 
				// Only the first matching row is used.
				if (thumbCursor.moveToFirst()) { 
					thumnailImagePath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
					thumbCursor.close();
				} else {
					thumbCursor.close();
					thumnailImagePath = "" ;
				}
			}
		 } catch (Exception e) {
			thumnailImagePath = "" ;
		}

         return thumnailImagePath; 
	 } 
	
	/**
	 * 加载所有视频
	 */
	public static void loadVideos(final Response.Listener<List<BaseVideoBean>> listener) {
		// The query runs in doInBackground, and the listener is called from onPostExecute on the
		// main thread.
		new AsyncTask<Void, Void, List<BaseVideoBean>>() {

			@Override
			protected List<BaseVideoBean> doInBackground(Void... params) {
				return queryInBackground(params);
			}
			

			@Override
			protected void onPostExecute(List<BaseVideoBean> datas) {
				onLoaded(datas);
			}

			protected List<BaseVideoBean> queryInBackground(Void... params) {
				return queryVideos();
			}
			
			protected void onLoaded(List<BaseVideoBean>  datas) {
				// Overwrites the shared list with this load's result before notifying the
				// listener, which may be null.
				videos = datas;
				if (listener != null) {
					listener.onResponse(datas);
				}
			}

		}.execute();
	}
	
	/**
	 * 注册视频监听
	 */
	public static void registerObserver(Context context, Handler handler) {
		// Each call creates and registers a new observer, notified only for the collection URI
		// itself and not its descendants. Its callbacks are dispatched on the given handler.
		VideoObserver mVideoObserver = new VideoObserver(handler);
		context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, mVideoObserver);
	}
	
	
	public static class VideoObserver extends ContentObserver {

		private Handler handler;
		public VideoObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}
		
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// Every change triggers a full reload. The result reaches the handler as a message
			// with what 200 and the list as obj.
			super.onChange(selfChange, uri);
			loadVideos(new Response.Listener<List<BaseVideoBean>>() {

				@Override
				public void onResponse(List<BaseVideoBean> datas) {
					onVideosLoaded(datas);
				}
				
				public void onVideosLoaded(List<BaseVideoBean> datas) {
					handler.sendMessage(handler.obtainMessage(200, datas));
				}
				
			});
		}
	}
}
