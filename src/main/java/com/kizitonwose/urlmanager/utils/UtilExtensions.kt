/*
 * Resolves the theme preference to a concrete theme and shows the no-network Snackbar with a
 * settings shortcut.
 */
package com.kizitonwose.urlmanager.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.getAccentColor

/**
 * Returns LIGHT or DARK only, never AUTOMATIC. "2" asks Util.isWithinTimeRange about the stored
 * daytime window, so daytime gives LIGHT and any other time gives DARK. Unknown values fall back
 * to LIGHT.
 */
fun Context.getAppTheme(): AppTheme {
    return when (Pref.appTheme) {
        "0" -> AppTheme.LIGHT
        "1" -> AppTheme.DARK
        "2" -> {
            val isDay = Util.isWithinTimeRange(Pref.dayTimeStartHour,
                    Pref.dayTimeStartMinute,
                    Pref.dayTimeEndHour,
                    Pref.dayTimeEndMinute)

            if (isDay) AppTheme.LIGHT else AppTheme.DARK
        }
        else -> AppTheme.LIGHT
    }
}


/**
 * The action opens the system Settings screen. The message is tinted with the accent colour and
 * cut to one line with an ellipsis so it cannot push the action out of view.
 */
fun View.showNoNetworkSnackbar() {
    val snackbar = Snackbar.make(this, R.string.no_internet_connection, Snackbar.LENGTH_LONG)
            .setAction(R.string.provider_settings) { view ->
                val intent = Intent(Settings.ACTION_SETTINGS)
                view.context.startActivity(intent)
            }

    snackbar.setActionTextColor(Color.WHITE)

    val snackBarLayout = snackbar.view
    val textView = snackBarLayout.findViewById<TextView>(R.id.snackbar_text)
    textView.setTextColor(context.getAccentColor())
    textView.setMaxLines(1)
    textView.ellipsize = TextUtils.TruncateAt.END
    snackbar.show()
}
