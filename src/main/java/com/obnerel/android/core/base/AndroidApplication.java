/*
 * Empty Application subclass that adds nothing to the platform class.
 */
package com.obnerel.android.core.base;

import android.app.Application;

public class AndroidApplication extends Application {
}
