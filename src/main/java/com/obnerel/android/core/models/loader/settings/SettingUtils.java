package com.obnerel.android.core.models.loader.settings;

public class SettingUtils {

	/** Read buffer size in bytes. */
	public static final int DOWNLOAD_CACHE_SIZE = 8192;
	/** Bytes between two progress writes. */
	public static final int MIN_REFRUSH_SIZE = 102400;
	/** Milliseconds between two progress writes. */
	public static final int MIN_REFRUSH_TIME = 2000;
	public static final int BASE_RETRY_TIME = 10;
	/**
	 * The suffix of the partial file. DBManagerImpl appends it when a row has no stored file.
	 */
	public static final String TEMP_FIlE_SUFFIX = ".tmp";
}
