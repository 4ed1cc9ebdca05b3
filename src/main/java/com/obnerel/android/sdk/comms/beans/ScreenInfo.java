/*
 * Holds a splash image address in a single private field.
 */
package com.obnerel.android.sdk.comms.beans;

public class ScreenInfo {

	private String urlSplash;//启动界面的图片的地址
	
}
