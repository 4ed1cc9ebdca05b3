/*
 * Declares the package's custom message permission as a string constant.
 */
package com.obnerel.android.ivideo;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obnerel.android.ivideo.permission.JPUSH_MESSAGE";
    }
}
