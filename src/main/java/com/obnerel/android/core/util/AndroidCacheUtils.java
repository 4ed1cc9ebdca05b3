/*
 * Keeps response text in per-URL files and decides whether those files are fresh. getCacheFile
 * picks the external-storage cache directory when storage is mounted and writable, or else the app
 * cache directory, and makes sure the directory and an empty file exist. isCacheValid judges a
 * file by the age of its last modification, getCacheContent reads it back as UTF-8, and
 * clearCacheFile empties both possible directories.
 */
package com.obnerel.android.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 缓存器
 */
public class AndroidCacheUtils {

	/**
	 * 2小时
	 */
	public static final int CACHE_TIME_LONG = 2 * 60 * 60 * 1000;
	/**
	 * 1小时
	 */
	public static final int CACHE_TIME_SHORT = 1 * 60 * 60 * 1000;
	/**
	 * 永不缓存
	 */
	public static final int CACHE_TIME_NONE = 0;

	/**
	 * 判断缓存是否有效
	 * 
	 * @param cacheFile
	 * @param cacheTimeout
	 * @return
	 */
	public static boolean isCacheValid(File cacheFile, long cacheTimeout) {
		boolean valid = false;
		// A missing or zero-length file is never valid, so the empty file that getCacheFile
		// creates counts as a miss until content is written into it.
		if (cacheFile != null && cacheFile.exists()
				&& 0 != cacheFile.length()) {
			long timeNow = System.currentTimeMillis();
			long timeCache = cacheFile.lastModified();
			// Age is the absolute gap, so a modification time in the future also counts as fresh.
			// With CACHE_TIME_SHORT (3,600,000 ms), a file written 30 minutes ago passes and one
			// written 90 minutes ago fails; CACHE_TIME_NONE (0) never passes, since no gap is
			// below zero.
			if (Math.abs(timeNow - timeCache) < cacheTimeout) {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * validate external storage availability
	 * 
	 * @return result if available
	 */
	public static boolean isExtStorageAvailable() {
		String state = Environment.getExternalStorageState();
		// Requiring a writable root as well as a mounted state sends read-only storage to the
		// internal fallback.
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			return true;
		}
		return false;
	}

	/**
	 * obtain cache path
	 * 
	 * @param context
	 * @return suitable path
	 */
	private static String getDirectory(Context context) {
		String stringPath = "";
		// The choice is made on every call, so once external storage goes away the same URL maps
		// to an internal file and the earlier cached files are not found.
		if (isExtStorageAvailable()) {
			stringPath = getSDCacheDirectory(context);
		} else {
			File cacheFile = context.getCacheDir();
			stringPath = cacheFile.getPath() + File.separator + "cachefile";
		}
		return stringPath;
	}

	/**
	 * 获取SD卡 缓存文件路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getSDCacheDirectory(Context context) {
		// <SD卡>/L&C Studio/package_name/cachefile
		return Environment.getExternalStorageDirectory() + File.separator
				+ "L&C Studio" + File.separator + context.getPackageName()
				+ File.separator + "cachefile";
	}

	/**
	 * 获取系统缓存路径
	 * 
	 * @param context
	 * @return <系统缓存目录>/cachefile
	 */
	public static String getSysCacheDirectory(Context context) {
		// Returns "<cache dir>/cachefile", the internal fallback of getDirectory, so clearCacheFile
		// deletes the files cached there.
		File cacheFile = context.getCacheDir();
		String stringPath = cacheFile.getPath() + File.separator + "cachefile";
		return stringPath;
	}

	/**
	 * 获取缓存文件
	 * 
	 * @param context
	 * @param url
	 * @return
	 * @throws AndroidCacheException
	 */
	public static File getCacheFile(Context context, String url)
			throws AndroidCacheException {
		if (TextUtils.isEmpty(url)) {
			throw new AndroidCacheException("Url is Null!");
		}
		// 文件路径
		String directoryPath = getDirectory(context);
		// 文件
		File directory = new File(directoryPath);
		if (directory != null && !directory.exists()) {
			directory.mkdirs();
		}
		// 文件路径
		String fileName = directory.getPath() + File.separatorChar + "json_"
				+ url.hashCode();
		// 使用url的hashCode以避免特殊字符引起的BUG
		File cacheFilePath = new File(fileName);
		// The file name is json_ plus url.hashCode(), which can be negative, giving names such as
		// json_-1234; URLs with equal hash codes share one file. The empty file is created so that
		// later cache writes, which require an existing file, can take place; an IOException is
		// only printed, and the path is still returned.
		if (cacheFilePath != null && !cacheFilePath.exists()) {
			try {
				cacheFilePath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cacheFilePath;
	}

	/**
	 * 获取缓存内容
	 * 
	 * @param context
	 * @param cachePath
	 * @return
	 * @throws AndroidCacheException
	 */
	public static String getCacheContent(Context context, File cachePath)
			throws AndroidCacheException {
		String cacheJson = null;
		// 读取本地文件，获取缓存。
		FileInputStream input = null;
		try {
			input = FileUtils.openInputStream(cachePath);
			// An empty file gives an empty string. On failure the exception goes to
			// change2CacheExcetion, and null is returned if that call returns.
			cacheJson = IOUtils.toString(input, "UTF-8");
		} catch (IOException e) {
			AndroidExceptionUtils.change2CacheExcetion(e);
		} catch (Exception e) {
			AndroidExceptionUtils.change2CacheExcetion(e);
		} finally {
			IOUtils.closeQuietly(input);
		}
		return cacheJson;
	}

	/**
	 * 获取外部存储中的应用缓存路径
	 * 
	 * @param context
	 * @return
	 */
	public static File getExternalCacheDir(Context context) {
		// The per-app external cache path is built by hand from the storage root; nothing is
		// created on disk here.
		String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	/**
	 * 删除缓存信息
	 * 
	 * @param context
	 */
	public static void clearCacheFile(Context context) {
		// External files are cleared only while storage is writable, whereas the internal
		// directory is cleared on every call.
		if (isExtStorageAvailable()) {
			String sdCachepath = AndroidCacheUtils.getSDCacheDirectory(context);
			System.out.println("SD Path:" + sdCachepath);
			deleteFiles(new File(sdCachepath));
		}
		String sysCachepath = AndroidCacheUtils.getSysCacheDirectory(context);
		System.out.println("SYS Path:" + sysCachepath);
		deleteFiles(new File(sysCachepath));
	}

	/**
	 * 递归删除
	 * 
	 * @param file
	 */
	private static void deleteFiles(File file) {
		if (file != null) {
			File[] tempFile = file.listFiles();
			if (tempFile != null) {
				for (File singleFile : tempFile) {
					// Only files are deleted; subdirectories are emptied recursively but kept, so
					// the cache directories themselves remain.
					if (singleFile.isDirectory()) { // 如果是文件夹，递归删除
						deleteFiles(singleFile);
					} else {
						singleFile.delete();
					}
				}
			}
		}
	}
}
