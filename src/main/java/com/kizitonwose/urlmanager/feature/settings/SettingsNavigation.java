package com.kizitonwose.urlmanager.feature.settings;

/**
 * NONE stands for no navigation; SettingsFragment scrolls to the sign-in switches for SIGN_IN
 * and opens the clipboard monitor settings for CLIP_MONITOR.
 */
public enum SettingsNavigation {
    NONE,
    SIGN_IN,
    CLIP_MONITOR
}
