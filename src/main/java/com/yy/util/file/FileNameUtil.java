/*
 * Resolves the app's storage and cache directories, creating each directory on demand. External
 * storage is preferred when mounted, with internal storage as the fallback. It also splits names
 * and extensions out of paths and urls, reads, copies and deletes files, reports free space and
 * formats byte counts. Debug log lines are appended to a file on external storage. IO failures are
 * logged and turned into null, false or 0 rather than thrown.
 */
package com.yy.util.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.storage.StorageConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件名、存储目录与日志文件工具
 */
public class FileNameUtil {

	private static final String ASSET_PREFIX = "android_asset/";

	/**
	 * 外部存储是否可用
	 */
	public static boolean hasExternalStorage() {
		// Only the MEDIA_MOUNTED state counts; read-only mounts and all other states count as
		// unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean hasSdCard() {
		return hasExternalStorage();
	}

	public static boolean isSdCardAvailable() {
		return hasExternalStorage();
	}

	/**
	 * 应用的存储根目录：外部存储可用时为应用的外部文件目录，否则为内部文件目录
	 */
	public static File getRootDir(Context context) {
		File dir = null;
		if (hasExternalStorage()) {
			// getExternalFilesDir can return null even when storage is mounted, hence the null
			// check that follows.
			dir = context.getExternalFilesDir(null);
		}
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return mkdirs(dir);
	}

	public static File getStorageDir(Context context) {
		return getRootDir(context);
	}

	public static File getFileDir(Context context) {
		return getRootDir(context);
	}

	public static String getBasePath(Context context) {
		return getRootDir(context).getAbsolutePath();
	}

	public static String getStoragePath(Context context) {
		return getBasePath(context);
	}

	/**
	 * 缓存目录：外部存储可用时为应用的外部缓存目录，否则为内部缓存目录
	 */
	public static File getCacheDir(Context context) {
		File dir = null;
		if (hasExternalStorage()) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return mkdirs(dir);
	}

	public static File getDiskCacheDir(Context context) {
		return getCacheDir(context);
	}

	public static File getCacheDirectory(Context context) {
		return getCacheDir(context);
	}

	/**
	 * 图片目录
	 */
	public static String getImageDir(Context context) {
		return mkdirs(new File(getRootDir(context), "image")).getAbsolutePath();
	}

	/**
	 * 创建应用使用的目录
	 */
	public static void createDirs(Context context) {
		// Each call re-resolves the root, so these directories go under internal storage when
		// external storage is unavailable at that moment.
		getImageDir(context);
		mkdirs(new File(getRootDir(context), "audio"));
		mkdirs(new File(getRootDir(context), "video"));
		getCacheDir(context);
	}

	private static File mkdirs(File dir) {
		// Returns the same File whether it existed, was created or could not be created; null
		// passes through.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 路径中的文件名
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int index = path.lastIndexOf('/');
		// Example: a/b/c.txt gives c.txt, a trailing slash gives an empty string, and a path
		// without slashes is returned whole.
		return index >= 0 ? path.substring(index + 1) : path;
	}

	/**
	 * url中的文件名（去掉参数）
	 */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return null;
		}
		int query = url.indexOf('?');
		if (query >= 0) {
			// Example: img/a.png?w=100 becomes img/a.png before the name is taken.
			url = url.substring(0, query);
		}
		return getFileName(url);
	}

	/**
	 * 文件的扩展名（不含点），没有扩展名时返回空串
	 */
	public static String getFileType(String path) {
		String name = getFileName(path);
		if (name == null) {
			return "";
		}
		int index = name.lastIndexOf('.');
		// Looks only at the file name, so dots in directories are ignored: Photo.JPG gives jpg and
		// dir.v2/readme gives an empty string.
		return index >= 0 ? name.substring(index + 1).toLowerCase(Locale.US) : "";
	}

	/**
	 * 把字符串转成可用作文件名的形式
	 */
	public static String toFileName(String name) {
		// Backslash, slash, colon, asterisk, question mark, double quote, angle brackets, pipe and
		// any whitespace character each become an underscore.
		return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}

	/**
	 * file:///android_asset/xxx 形式路径在assets中的路径
	 */
	public static String getAssetPath(String path) {
		int index = path.indexOf(ASSET_PREFIX);
		// Everything after the first android_asset/ is returned, so a path ending
		// android_asset/img/a.png gives img/a.png; other paths come back unchanged.
		return index >= 0 ? path.substring(index + ASSET_PREFIX.length()) : path;
	}

	/**
	 * 读取文件内容，fromStorage为false时从assets读取，否则从存储根目录读取
	 */
	public static String readFile(Context context, String name, boolean fromStorage) {
		InputStream in = null;
		try {
			if (fromStorage) {
				in = new FileInputStream(new File(getRootDir(context), name));
			} else {
				in = context.getAssets().open(name);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The whole content is buffered in memory and decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (IOException e) {
			if (Logger.enabled) {
				Logger.logException(e);
			}
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean copyFile(String srcPath, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File dest = new File(destPath);
			// The destination's parent directories are created first so FileOutputStream can
			// create the file.
			mkdirs(dest.getParentFile());
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			if (Logger.enabled) {
				Logger.logException(e);
			}
			return false;
		} finally {
			close(in);
			// close() swallows its own IOException, so the return value reflects only open, read
			// and write failures.
			close(out);
		}
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Returns false both for a missing file and for a failed delete.
		return file.exists() && file.delete();
	}

	/**
	 * 文件所在分区的可用空间（字节）
	 */
	public static long getAvailableSpace(File file) {
		File dir = file;
		// StatFs needs an existing path, so the nearest existing ancestor is measured; with no
		// existing ancestor, 0 is returned.
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(dir.getPath());
			return stat.getAvailableBytes();
		} catch (Exception e) {
			// If StatFs throws, the usable space reported by File for the same directory is
			// returned instead.
			return dir.getUsableSpace();
		}
	}

	public static long getDiskCacheSize(File file) {
		return getAvailableSpace(file);
	}

	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		// Example: 512 gives 512B, 1536 gives 1.50KB and 5,242,880 gives 5.00MB; the #.00 pattern
		// always shows two decimals.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 调试模式下把日志追加到sd卡的日志文件
	 */
	public static void writeLog(String message) {
		if (!Logger.enabled || !hasExternalStorage()) {
			return;
		}
		// ROOT_DIR is appended to the external storage path with no separator added here.
		File dir = mkdirs(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StorageConstants.ROOT_DIR));
		FileWriter writer = null;
		try {
			// Opened in append mode, so each call adds one timestamped line ending in CRLF.
			writer = new FileWriter(new File(dir, "Log.txt"), true);
			writer.write(DateUtil.format("yyyy-MM-dd HH:mm:ss") + " " + message + "\r\n");
		} catch (IOException e) {
			// Write failures are only printed and never reach the caller.
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void appendLog(String message) {
		writeLog(message);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
