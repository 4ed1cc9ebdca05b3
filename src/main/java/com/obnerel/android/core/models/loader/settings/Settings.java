/*
 * Static helpers for the downloader that build the storage directory path under external storage,
 * read two values from the app's default-named shared preferences, and pick a file name not yet
 * taken in a directory. Nothing is cached, so each call reads storage or preferences again.
 */
package com.obnerel.android.core.models.loader.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class Settings {
	private static final String TAG = "Settings";
	public static final String ROOTPATH = "L&C Studio";
	public static int MAX_RUNING_ITEM_COUNT = 3;
	public static int MAX_RETRY_COUNT = 3;

	public static String getSdcardPath() {
		String filePath = Environment.getExternalStorageDirectory() + File.separator + ROOTPATH;
		return filePath;
	}

	public static String getDownloadDir(Context ctx) {
		String saveDirName = ROOTPATH;
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		return sdcardPath + File.separator + saveDirName;
	}

	public static int getMaxDownloadingCount(Context ctx) {
		int strMaxDownloadCount = 5;
		// The package name plus "_preferences" is the file the platform's default shared
		// preferences use, so values saved by a settings screen are read here; 5 is returned when
		// the key is absent.
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		strMaxDownloadCount = prefs.getInt("max_download_count", 5);
		return strMaxDownloadCount;
	}

	public static int getDownloadCompeleteTip(Context ctx) {
		String strDownloadCompleteTip = "1";
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		strDownloadCompleteTip = prefs.getString("download_complete_tip", "1");
		// The value is stored as a string, so a non-numeric entry makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(strDownloadCompleteTip);
	}

	/**
	 * 产生一个不重名的文件名
	 * 
	 * @param dir
	 *            文件目录
	 * @param filename
	 *            文件名
	 * @return
	 */
	public static String generateFilename(String dir, String filename) {
		File file = new File(dir, filename);
		if (!file.exists()) {
			return filename;
		}

		String basename = FilenameUtils.getBaseName(filename);
		String extension = FilenameUtils.getExtension(filename);

		// A trailing underscore plus digits counts as a counter that is bumped, and recursion
		// checks the new name again: if "a.txt" exists, try "a_1.txt", then "a_2.txt". So
		// "photo_2019.jpg" becomes "photo_2020.jpg", not "photo_2019_1.jpg".
		if (basename.matches(".*_\\d+$")) {
			int idx = basename.lastIndexOf("_");
			String numStr = basename.substring(idx + 1);

			int num = Integer.valueOf(numStr);

			return generateFilename(dir, basename.substring(0, idx) + "_" + (num + 1)
					+ (extension.isEmpty() ? "" : "." + extension));
		} else {
			// A name with no extension gets no dot, e.g. "readme" becomes "readme_1".
			return generateFilename(dir, basename + "_1" + (extension.isEmpty() ? "" : "." + extension));
		}
	}
}
