package com.obnerel.android.core.models.thumbnail.core;

/**
 * Display settings of one image request.
 */
public class BitmapDisplayConfig {

	/**
	 * False until setScale is called.
	 */
	private boolean scale;

	public boolean isScale() {
		return scale;
	}

	public void setScale(boolean scale) {
		this.scale = scale;
	}
}
