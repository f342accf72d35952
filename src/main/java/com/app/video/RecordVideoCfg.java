/*
 * Mutable holder of video recording settings, with one getter and one setter per field and no
 * logic or validation.
 */
package com.app.video;

public class RecordVideoCfg {
	/**
	 * There is no constructor, so numeric settings start at 0 and string ones at null until they
	 * are set.
	 */
	private int VideoRateCRF;
	private int VideoBitrate;
	/**
	 * The string settings are stored as free-form text; nothing here checks which values are
	 * allowed.
	 */
	private String VideoPreset;
	/**
	 * The limit and the minimum are stored independently; nothing here enforces that the minimum
	 * is at most the limit.
	 */
	private int OutputDurationLimit;
	private int OutputDurationMin;
	private int BeautyProgress;
	/**
	 * The int settings accept any value; callers decide which numbers mean what.
	 */
	private int BeautySkinOn;
	private int CameraFacing;
	private String VideoSize;
	private int BeautySkinViewOn;
	private int FlashLightOn;
	private int TimelineTimeIndicator;
	private String OutputThumbnailSize;

	public int getVideoRateCRF() {
		return VideoRateCRF;
	}
	
	/**
	 * Each parameter differs from its field only in letter case, so the assignment needs no this
	 * qualifier; renaming a parameter to exactly match its field would turn the line into a
	 * self-assignment.
	 */
	public void setVideoRateCRF(int vIDEORATECRF) {
		VideoRateCRF = vIDEORATECRF;
	}
	
	public int getVideoBitrate() {
		return VideoBitrate;
	}
	
	public void setVideoBitrate(int vIDEOBITRATE) {
		VideoBitrate = vIDEOBITRATE;
	}
	
	public String getVideoPreset() {
		return VideoPreset;
	}
	
	public void setVideoPreset(String vIDEOPRESET) {
		VideoPreset = vIDEOPRESET;
	}
	
	public int getOutputDurationLimit() {
		return OutputDurationLimit;
	}
	
	public void setOutputDurationLimit(int oUTPUTDURATIONLIMIT) {
		OutputDurationLimit = oUTPUTDURATIONLIMIT;
	}
	
	public int getOutputDurationMin() {
		return OutputDurationMin;
	}
	
	public void setOutputDurationMin(int oUTPUTDURATIONMIN) {
		OutputDurationMin = oUTPUTDURATIONMIN;
	}
	
	public int getBeautyProgress() {
		return BeautyProgress;
	}
	
	public void setBeautyProgress(int BEAUTYPROGRESS) {
		BeautyProgress = BEAUTYPROGRESS;
	}
	
	public int getBeautySkinOn() {
		return BeautySkinOn;
	}
	
	public void setBeautySkinOn(int BEAUTYSKINON) {
		BeautySkinOn = BEAUTYSKINON;
	}
	
	public int getCameraFacing() {
		return CameraFacing;
	}
	
	public void setCameraFacing(int cAMERAFACING) {
		CameraFacing = cAMERAFACING;
	}
	
	public String getVideoSize() {
		return VideoSize;
	}
	
	public void setVideoSize(String vIDEOSIZE) {
		VideoSize = vIDEOSIZE;
	}
	
	public int getBeautySkinViewOn() {
		return BeautySkinViewOn;
	}
	
	public void setBeautySkinViewOn(int bEAUTYSKINVIEWON) {
		BeautySkinViewOn = bEAUTYSKINVIEWON;
	}
	
	public int getFlashLightOn() {
		return FlashLightOn;
	}
	
	public void setFlashLightOn(int fLASHLIGHTON) {
		FlashLightOn = fLASHLIGHTON;
	}
	
	public int getTimelineTimeIndicator() {
		return TimelineTimeIndicator;
	}
	
	public void setTimelineTimeIndicator(int tIMELINETIMEINDICATOR) {
		TimelineTimeIndicator = tIMELINETIMEINDICATOR;
	}
	
	public String getOutputThumbnailSize() {
		return OutputThumbnailSize;
	}
	
	public void setOutputThumbnailSize(String oUTPUTTHUMBNAILSIZE) {
		OutputThumbnailSize = oUTPUTTHUMBNAILSIZE;
	}
}
