package com.obnerel.android.sdk.ivideo.beans;

import java.util.List;

/**
 * A named group of videos on the recommend screen.
 */
public class VideoGroupInfo {

	private String id, name;
	private List<VideoInfo> list;

	public VideoGroupInfo(String id, String name, List<VideoInfo> list) {
		this.id = id;
		this.name = name;
		// Held as passed with no copy; getVideoList returns this same list.
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public List<VideoInfo> getVideoList() {
		return list;
	}
}
