/*
 * A HashMap that carries a screen name and a stay time as map entries rather than as typed fields.
 */
package com.obnerel.android.core.models.statistic.beans;

import java.util.HashMap;

/**
 * 
 * 描述：用户行为统计信息的实体，统计用户在当前Activity中停留的时间
 * 
 * 
 */
public class StatisticInfo extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
	private String activityname;
	private long duration;
	


	/**
	 * Gives an empty map with no entries.
	 */
	public StatisticInfo() {}

	
	


	/**
	 * Puts the values under the keys classname and duration, with the long boxed to a Long; a null
	 * name is stored as a null value.
	 */
	public StatisticInfo(String activityname, long duration) {

		put("classname", activityname);
		put("duration", duration);
	}

}
