/*
 * Holds the app's saved settings and one-time flags as Kotpref-delegated properties. Each property
 * reads and writes one key in the SharedPreferences file named after the package plus
 * "_preferences", which is the name Android's default shared preferences use. A property gets its
 * key from a string resource id, from a literal string, or, when given none, from Kotpref's
 * default. Properties declared val can't be assigned through this object, so they only change when
 * something else writes the same file.
 */
package com.kizitonwose.urlmanager.data.source

import android.graphics.Color
import com.chibatching.kotpref.KotprefModel
import com.kizitonwose.urlmanager.R

object Pref : KotprefModel() {

    /**
     * Using this file name lets these delegates and anything using the default shared preferences
     * read and write the same keys.
     */
    override val kotprefName: String
        get() = context.packageName + "_preferences"

    val defaultLength by intPref(5, R.string.length)

    /**
     * The key is a fixed literal, so renaming the property keeps the stored value.
     */
    var historyLayoutType by intPref(0, "history_layout_type_v2")

    var hideLocal by booleanPref(false, "hide_local")

    var chartToolBarPosition by intPref(0, "chart_toolbar_spinner_position")

    val useGoogleAuth by booleanPref(false, "use_googl_auth")

    val useBitlyAuth by booleanPref(false, "use_bitly_auth")

    var bitlyAccessToken by nullableStringPref(null, "bitly_access_token")

    var bitlyUsername by nullableStringPref(null, "bitly_user_name")

    var googleUserEmail by nullableStringPref(null, "google_user_email")

    var googleUserToken by nullableStringPref(null, "google_access_token")

    /**
     * Choice-style settings like this one are stored as strings whose defaults are digits, so
     * callers get "0" rather than 0.
     */
    var appTheme by stringPref("0", "app_theme")

    /**
     * With these four defaults, the day-time window runs from 06:30 to 18:30.
     */
    var dayTimeStartHour by intPref(6, "day-time-start-hour")

    var dayTimeStartMinute by intPref(30, "day-time-start-minute")

    var dayTimeEndHour by intPref(18, "day-time-end-hour")

    var dayTimeEndMinute by intPref(30, "day-time-end-minute")

    /**
     * No key is given here, so Kotpref derives one; renaming this property abandons any value
     * already stored.
     */
    var pendingStartHourOfDay by intPref(0)

    var pendingStartMinuteOfDay by intPref(0)

    var isFirstRunDefaultStructure by booleanPref(true, "first_run_def_structure")

    var qrCodeSize by intPref(1500, R.string.qr_code_size)

    /**
     * Colors are stored as packed ARGB ints, defaulting to black on white.
     */
    var qrForegroundColor by intPref(Color.BLACK, R.string.qr_foreground_color)

    var qrBackgroundColor by intPref(Color.WHITE, R.string.qr_background_color)

    /**
     * Stays null until the setting is first saved, so readers must handle null.
     */
    var ignoredDomainsString by nullableStringPref(null, R.string.ignored_domains)

    var defaultProvider by stringPref("is.gd", R.string.default_provider)

    val defaultStructure by stringPref("0", R.string.default_structure)

    /**
     * These "shown info" flags start false and also use Kotpref's derived keys.
     */
    var hasShownGooglInfo by booleanPref(false)

    var hasShownBitlyInfo by booleanPref(false)

    var hasShownJmpInfo by booleanPref(false)

    var hasShownYourlsInfo by booleanPref(false)

    val enableClipMonitor by booleanPref(true, R.string.toggle_clip_monitor)

    val clipMonitorAction by stringPref("0", R.string.clipboard_monitor_action)

    val notificationTimeout by stringPref("2", R.string.notification_timeout)

    val linkDetectionFeedback by stringPref("1", R.string.link_detection_feedback)

    val linkDetectionStrictness by stringPref("1", R.string.link_detection_strictness)

    var isFirstAppRun by booleanPref(true, "is_first_run")

    var lastChangelogVersion by stringPref("0.0.0", "last_changelog_version")

    var isFirstLinkCopy by booleanPref(true, "is_first_time_dialog")

    var historyPageOpenCount by intPref(0, "history-visit-count")

    var shareShortenCount by intPref(0, "share-shorten-count")

    var userHasRatedApp by booleanPref(false, "user_has_rated_app")

    val shareReceiveAction by stringPref("0", R.string.share_receive_action)

    val sharePageTitle by booleanPref(false, R.string.share_link_title)

    val sortAlphabetically by booleanPref(false, R.string.sort_alphabetically)

    val isAppOpenWithEnabled by booleanPref(true, R.string.app_open_with)

    /** When true, sharing a short link resolves its final redirect first. */
    val isRetryOnShareEnabled by booleanPref(false, R.string.setting_retry_on_share)

    var shouldShowHistoryHelp by booleanPref(true, "show_history_copy_help")

    var isShowingChangelog by booleanPref(false, "is_showing_changelog")
}
