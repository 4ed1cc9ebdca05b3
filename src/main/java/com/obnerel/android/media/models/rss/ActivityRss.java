/*
 * Declares an activity that only inherits what AndroidActivity provides.
 */
package com.obnerel.android.media.models.rss;

import com.obnerel.android.core.base.AndroidActivity;

public class ActivityRss extends AndroidActivity
{}
