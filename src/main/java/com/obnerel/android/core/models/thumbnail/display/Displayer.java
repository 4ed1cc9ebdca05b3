/*
 * Contract for putting a bitmap into an ImageView, either after a load succeeds, using a display
 * config, or after it fails.
 */
package com.obnerel.android.core.models.thumbnail.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obnerel.android.core.models.thumbnail.core.BitmapDisplayConfig;

public interface Displayer {

	public void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
			BitmapDisplayConfig config);

	/**
	 * Unlike the success path, this method takes no display config.
	 */
	public void loadFailDisplay(ImageView imageView, Bitmap bitmap);

}
