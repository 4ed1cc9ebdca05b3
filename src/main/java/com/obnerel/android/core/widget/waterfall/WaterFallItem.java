/*
 * Holds an image string along with its width and height.
 */
package com.obnerel.android.core.widget.waterfall;

public class WaterFallItem {
    public String		img;
    public int			imgwidth;
    public int			imgheight;
}
