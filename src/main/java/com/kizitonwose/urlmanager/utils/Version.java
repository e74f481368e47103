/*
 * Checks once, at class load, whether the device runs Android Oreo (API 26) or newer, and exposes
 * the result through a shared instance.
 */
package com.kizitonwose.urlmanager.utils;

import android.os.Build;

public final class Version {

    public static final Version instance = new Version();

    private static final boolean atLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    private Version() {}

    public final boolean isAtLeastOreo() {
        return atLeastOreo;
    }
}
