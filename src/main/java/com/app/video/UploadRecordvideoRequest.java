/*
 * Holds a video stream and an image stream with their names, plus a time and a size, and its two
 * filling constructors copy these into an HttpMethod as the entries "time", "size", "file" and
 * "imageFile". The no-argument constructor leaves params null until setParams supplies one.
 */
package com.app.video;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

/**
 * 上传录制视频请求封装类
 * 
 */
public class UploadRecordvideoRequest  {
	private InputStream mIfile;
	private String mFileName;
	private InputStream mImageFile;
	private String mImfileName;
	private long time ;
	private int size ;
	/**
	 * Null unless a filling constructor or setParams supplies it.
	 */
	private HttpMethod params = null;
	
	public UploadRecordvideoRequest() {
		super();
	}
	
	public UploadRecordvideoRequest(InputStream mIfile, String mFileName,
			InputStream mImageFile, String mImfileName,long time,int size) {
		super();
		this.mIfile = mIfile;
		this.mFileName = mFileName;
		this.mImageFile = mImageFile;
		this.mImfileName = mImfileName;
		this.time =time;
		this.size =size;
		// The field initializer has just set params to null, so each filling constructor creates a
		// new HttpMethod.
		if (params == null) {
			params = new HttpMethod();
		}
		// Numbers are stored as decimal strings; e.g. time 15 and size 2048 become "15" and
		// "2048".
		params.put("time", String.valueOf(time));
		params.put("size", String.valueOf(size));
		params.put("file", mIfile,mFileName);
		params.put("imageFile", mImageFile, mImfileName);
	}
	public UploadRecordvideoRequest(InputStream mIfile, String mFileName,
			InputStream mImageFile, String mImfileName,long time,int size,int type) {
		super();
		this.mIfile = mIfile;
		this.mFileName = mFileName;
		this.mImageFile = mImageFile;
		this.mImfileName = mImfileName;
		this.time =time;
		this.size =size;
		if (params == null) {
			params = new HttpMethod();
		}
		params.put("time", String.valueOf(time));
		params.put("size", String.valueOf(size));
		// The entries are the same as in the six-argument constructor, plus type, which is added
		// before the two stream entries.
		params.put("type", String.valueOf(type));
		params.put("file", mIfile,mFileName);
		params.put("imageFile", mImageFile, mImfileName);
	}
	
	public InputStream getmImageFile() {
		return mImageFile;
	}



	/**
	 * The setters change only the fields; params keeps the values captured at construction, so
	 * later changes are not reflected there unless params is replaced.
	 */
	public void setmImageFile(InputStream mImageFile) {
		this.mImageFile = mImageFile;
	}



	public InputStream getmIfile() {
		return mIfile;
	}
	public void setmIfile(InputStream mIfile) {
		this.mIfile = mIfile;
	}
	public String getmFileName() {
		return mFileName;
	}
	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}
	public String getmImfileName() {
		return mImfileName;
	}
	public void setmImfileName(String mImfileName) {
		this.mImfileName = mImfileName;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public HttpMethod getParams() {
		return params;
	}
	public void setParams(HttpMethod params) {
		this.params = params;
	}
	
}
