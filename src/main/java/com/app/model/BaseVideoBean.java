/*
 * Video description passed between Android components as a Parcelable. It holds the id, name, file
 * and thumbnail paths, duration, byte size, dimensions and a status code. writeToParcel and the
 * Parcel constructor mirror each other field by field, and CREATOR lets the platform rebuild
 * instances from a Parcel.
 */
package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频(本地视频或已上传的视频)
 */
public class BaseVideoBean implements Parcelable {

	private String videoId;
	private String displayName;
	private String filePath;// 视频路径
	private String thumbPath;// 截图路径
	/**
	 * Duration is stored as a String even though it counts milliseconds, so arithmetic on it needs
	 * parsing first.
	 */
	private String duration;// 时长(毫秒)
	private long size;// 大小(字节)
	private int width;
	private int height;
	/**
	 * Starts at -1 only through the no-arg constructor. A Parcel restores whatever value was
	 * written.
	 */
	private int status = -1;// 审核状态(-1 未上传)

	public BaseVideoBean() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: five strings, a long, then
	 * three ints. A new field must go at the same position in both methods, or every later value
	 * is read from the wrong slot.
	 */
	protected BaseVideoBean(Parcel in) {
		videoId = in.readString();
		displayName = in.readString();
		filePath = in.readString();
		thumbPath = in.readString();
		duration = in.readString();
		size = in.readLong();
		width = in.readInt();
		height = in.readInt();
		status = in.readInt();
	}

	/**
	 * The platform uses this static CREATOR to rebuild instances from a Parcel. newArray only
	 * allocates a typed array.
	 */
	public static final Creator<BaseVideoBean> CREATOR = new Creator<BaseVideoBean>() {
		@Override
		public BaseVideoBean createFromParcel(Parcel in) {
			return new BaseVideoBean(in);
		}

		@Override
		public BaseVideoBean[] newArray(int size) {
			return new BaseVideoBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoId);
		dest.writeString(displayName);
		dest.writeString(filePath);
		dest.writeString(thumbPath);
		dest.writeString(duration);
		dest.writeLong(size);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(status);
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
