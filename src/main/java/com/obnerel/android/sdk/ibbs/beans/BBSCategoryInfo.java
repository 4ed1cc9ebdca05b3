/*
 * Holds one entry of a board list: either a group (isChild false) or a board under a group
 * (isChild true), with an id, a name and a today count kept as text. The nested child list and its
 * flag are set only through their setters.
 */
package com.obnerel.android.sdk.ibbs.beans;

import java.io.Serializable;
import java.util.List;

public class BBSCategoryInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String id,name,todayNum;
	/**
	 * isChild defaults to false, so the no-argument constructor yields a group entry; hasChildList
	 * and childList are separate fields and nothing here keeps them in step.
	 */
	private boolean isChild = false,hasChildList;
	private List<BBSCategoryInfo> childList;
	
	public BBSCategoryInfo() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isChild() {
		return isChild;
	}
	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}
	public String getTodayNum() {
		return todayNum;
	}
	public void setTodayNum(String todayNum) {
		this.todayNum = todayNum;
	}

	public boolean isHasChildList() {
		return hasChildList;
	}
	public void setHasChildList(boolean hasChildList) {
		this.hasChildList = hasChildList;
	}
	public List<BBSCategoryInfo> getChildList() {
		return childList;
	}
	public void setChildList(List<BBSCategoryInfo> childList) {
		this.childList = childList;
	}
	/**
	 * Leaves todayNum, hasChildList and childList unset; board entries get todayNum through
	 * setTodayNum afterwards.
	 */
	public BBSCategoryInfo(String id, String name, boolean isChild) {
		super();
		this.id = id;
		this.name = name;
		this.isChild = isChild;
	}
}
