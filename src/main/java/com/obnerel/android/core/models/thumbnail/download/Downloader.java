package com.obnerel.android.core.models.thumbnail.download;

import java.io.OutputStream;

/**
 * 从以下几种途径中的一种获取待显示的图片数据 <br>
 * 1.从网络下载图片<br>
 * 2.从文件系统读取图片<br>
 * 3.从assets资产中读取图片<br>
 * 4.其它途径获取图片的数据 <br>
 * 
 * 
 */
public interface Downloader {
	/**
	 * Writes the data for url into outputStream; the return value says whether it succeeded.
	 */
	public boolean downloadToLocalStreamByUrl(String url, OutputStream outputStream);
}
