/*
 * Holds one category's id, parent id and names, with its children attached later through
 * setChildList, so childList is null until then. Being Serializable, a category and its child list
 * can travel together through Java serialization.
 */
package com.obnerel.android.sdk.ivideo.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One video category; pid "0" marks a top-level category.
 */
public class CategoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, pid, cnName, enName;
	private List<CategoryInfo> childList;

	public CategoryInfo(String id, String pid, String cnName, String enName) {
		this.id = id;
		this.pid = pid;
		this.cnName = cnName;
		this.enName = enName;
	}

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getCnName() {
		return cnName;
	}

	public void setChildList(List<CategoryInfo> childList) {
		this.childList = childList;
	}
}
