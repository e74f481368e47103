/*
 * Names the three theme choices; only DARK reports isDark as true.
 */
package com.kizitonwose.urlmanager.utils

enum class AppTheme {
    LIGHT, DARK, AUTOMATIC;

    val isDark: Boolean
        get() = this == DARK
}
