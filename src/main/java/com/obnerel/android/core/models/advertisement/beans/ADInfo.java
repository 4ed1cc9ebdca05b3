package com.obnerel.android.core.models.advertisement.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One ad slot: the row it is spliced in at, the chance it is shown, the list it came from and the
 * pool of creative ids one of which is requested.
 */
public class ADInfo implements Serializable {

	/**
	 * Keep this value across compatible field changes, or stored instances stop deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private int position;
	private int percent;
	private String type;
	/**
	 * Null until set; the setter stores the given list itself.
	 */
	private List<String> idList;

	public ADInfo() {
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}
}
