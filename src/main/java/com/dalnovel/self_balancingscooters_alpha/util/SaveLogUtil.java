/*
 * Writes log lines to logcat and, while isDebug is true, appends them to chic_log.txt in the
 * external storage root. clearLog deletes that file, and the next write recreates it.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 保存log 到 文件
 */
public class SaveLogUtil {

	/**
	 * 是否开启log 标志，这里默认开启
	 */
	private static boolean isDebug = true;

	private static RandomAccessFile raf;

	/**
	 * 保存到 sdcard上
	 * 
	 * @param text
	 */
	public static synchronized void saveLogToFile(String text) {
		// Each call opens the file, appends one line and closes it; synchronized keeps concurrent
		// callers from interleaving writes.
		File myFile = new File(Environment.getExternalStorageDirectory() + "/chic_log.txt");
		try {
			if (!myFile.exists()) {
				myFile.createNewFile();
			}
			raf = new RandomAccessFile(myFile, "rw");
			// Seeking to the current length makes the write an append; text.getBytes uses the
			// platform default charset.
			raf.seek(myFile.length());
			text += "\n";
			raf.write(text.getBytes());

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 默认log
	 * 
	 * @param log
	 */
	public static void saveLog(String log) {
		// Only the logcat copy gets the "======" prefix; the file receives the bare text.
		android.util.Log.e("==SaveLogUtil==", "======" + log);
		if (isDebug) {
			saveLogToFile(log);
		}
	}

	/**
	 * 指定tag
	 * 
	 * @param tag
	 * @param log
	 */
	public static void saveLog(String tag, String log) {
		android.util.Log.e(tag, log);
		if (isDebug) {
			saveLogToFile(log);
		}
	}

	/**
	 * 清除chic_log.txt
	 */
	public static void clearLog() {
		File folder = Environment.getExternalStorageDirectory();
		if (folder.exists()) {
			File file = new File(folder, "chic_log.txt");
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
