package com.obnerel.android.core.models.loader.utils;

import android.os.StatFs;

import com.obnerel.android.core.util.AndroidCacheUtils;

import java.io.File;

public class SdcardUtil {

	/** True when the storage holding dir has at least the given free bytes. */
	public static boolean isAvailableBlocks(File dir, long bytes) {
		try {
			StatFs stat = new StatFs(dir.getPath());
			// The cast to long happens before the multiply, so large storage does not overflow
			// int. Any failure, such as a missing dir, counts as too little space.
			return (long) stat.getAvailableBlocks() * stat.getBlockSize() >= bytes;
		} catch (Exception e) {
			return false;
		}
	}

	/** External storage is mounted and writable. */
	public static boolean checkSdcardExist() {
		return AndroidCacheUtils.isExtStorageAvailable();
	}

	public static void mkdirByPath(String dir) {
		new File(dir).mkdirs();
	}

	public static void deleteFile(File f) {
		if (f != null && f.exists()) {
			f.delete();
		}
	}

	public static File renameFile(File src, String newName) {
		File dest = new File(src.getParent(), newName);
		// dest is returned whether or not the rename took place.
		src.renameTo(dest);
		return dest;
	}
}
