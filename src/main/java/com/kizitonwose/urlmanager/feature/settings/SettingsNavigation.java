package com.kizitonwose.urlmanager.feature.settings;

/**
 * NONE stands for no navigation; the other two have matching show methods on the settings view.
 */
public enum SettingsNavigation {
    NONE,
    SIGN_IN,
    CLIP_MONITOR
}
