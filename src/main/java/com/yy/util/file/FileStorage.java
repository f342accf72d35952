/*
 * Saves one object to a file with Java serialization and reads it back by directory and file name.
 * Failures are caught, logged only when Logger.enabled is set, and returned as false or null. The
 * stream is closed in finally on both the success and the failure path.
 */
package com.yy.util.file;

import com.yy.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象存为文件
 */
public class FileStorage {

	/**
	 * The directory tree is created when it is missing. A data object that cannot be serialized
	 * fails in writeObject, which returns false.
	 */
	public static boolean write(String dir, String name, Object data) {
		ObjectOutputStream out = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			out = new ObjectOutputStream(new FileOutputStream(new File(folder, name)));
			out.writeObject(data);
			return true;
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.logException(e);
			}
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	public static Object read(String dir, String name) {
		File file = new File(dir, name);
		// A missing file and a failed read both return null, so null cannot tell a stored null
		// apart from an error.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.logException(e);
			}
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	public static boolean exists(String dir, String name) {
		return new File(dir, name).exists();
	}
}
