/*
 * A class with a single private id field and no accessors.
 */
package com.obnerel.android.core.models.update.beans;

/**
 * 描述：百度相关广告实体类
 **/
public class BaiduAD {
	private String id;

}
