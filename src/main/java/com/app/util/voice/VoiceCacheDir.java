/*
 * Lazily creates a single instance whose private constructor fills the static dirPath with the app
 * storage path plus the voice folder name, and creates that folder if it is absent. getFilePath
 * and findFile both build on getDirectory, so dirPath is always set before they run, because
 * getInstance runs the constructor first.
 */
package com.app.util.voice;

import com.app.YYApplication;
import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;

import java.io.File;

/**
 * 语音文件缓存路径
 * 
 */
public class VoiceCacheDir {

	private static VoiceCacheDir instance = null;

	private static StringBuffer dirPath = null;

	// 语音存放目录名称
	private final String folderName = "yyhlvoice";

	/**
	 * 单例
	 * 
	 * @return VoiceCacheDir的实例
	 */
	public static VoiceCacheDir getInstance() {
		if (instance == null) {
			instance = new VoiceCacheDir();
		}
		return instance;
	}

	/**
	 * 获取语音缓存目录路径
	 * 
	 * @return dirPath
	 */
	public String getDirectory() {
		return dirPath.toString().trim();
	}

	/**
	 * @return 文件后缀
	 */
	public String getSuffix() {
		return ".amr";
	}

	/**
	 * 获取某语音文件的存放地址
	 * 
	 * @param voiceName
	 *            文件名,不带后缀
	 * @return 文件完整路径
	 */
	public String getFilePath(String voiceName) {
		// Joins directory, separator, name and the .amr suffix; e.g. name "a1" gives
		// "<dir>/a1.amr".
		StringBuffer tsb = new StringBuffer("");
		tsb.append(getDirectory());
		tsb.append(File.separator);
		tsb.append(voiceName);
		tsb.append(getSuffix());
		return tsb.toString().trim();
	}

	/**
	 * 查找语音是否已经存在
	 * 
	 * @param voiceName
	 *            文件名
	 * @return 文件完整路径,不存在时返回null
	 */
	public String findFile(String voiceName) {
		try {
			// Unlike getFilePath, no suffix is appended here, so voiceName must already carry its
			// extension to match a saved recording.
			String findName = getDirectory() + File.separator + voiceName;
			File file = new File(findName);
			if (file.exists()) {
				return findName;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	private VoiceCacheDir() {
		dirPath = new StringBuffer("");
		dirPath.append(FileNameUtil.getStoragePath(YYApplication.getInstance()));
		dirPath.append(File.separator);
		dirPath.append(folderName);

		try {
			File voiceCacheCir = new File(dirPath.toString().trim());
			if (!voiceCacheCir.exists()) {
				// mkdir creates only the final folder level, so the storage path itself must
				// already exist; any exception is logged rather than thrown.
				voiceCacheCir.mkdir();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
