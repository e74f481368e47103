/*
 * Stores each home-screen widget's url, click count, last update time and error flag in one
 * SharedPreferences, under keys made by appending the widget id to a fixed prefix. For example,
 * widget 7's clicks live under "clicks_7". Setters write with apply(). Getters return defaults for
 * ids never written: empty url, 0 clicks, -1 date and false. migrateIds copies data to a new id,
 * then deletes the old keys.
 */
package com.kizitonwose.urlmanager.data.source

import android.content.SharedPreferences
import com.kizitonwose.urlmanager.addHttpScheme

class WidgetStorage(private val pref: SharedPreferences) {

    companion object {
        private const val ID_URL = "url"
        private const val ID_UPDATE_DATE = "update_date"
        private const val ID_CLICKS = "clicks"
        private const val ID_HAS_ERROR = "has_error"
    }

    private fun updateDateKey(widgetId: Int) = "${ID_UPDATE_DATE}_$widgetId"

    private fun clicksKey(widgetId: Int) = "${ID_CLICKS}_$widgetId"

    private fun urlKey(widgetId: Int) = "${ID_URL}_$widgetId"

    private fun hasErrorKey(widgetId: Int) = "${ID_HAS_ERROR}_$widgetId"

    /**
     * A result of -1 means no update date was ever stored for this id.
     */
    fun getUpdateDate(widgetId: Int) = pref.getLong(updateDateKey(widgetId), -1)

    /**
     * This clears every key in the backing preferences, not only the widget keys built here.
     */
    fun clearAll() {
        pref.edit().clear().apply()
    }

    fun setClicks(widgetId: Int, clicks: Int) {
        pref.edit().putInt(clicksKey(widgetId), clicks).apply()
    }

    fun setUpdateDate(widgetId: Int, updateDate: Long) {
        pref.edit().putLong(updateDateKey(widgetId), updateDate).apply()
    }

    fun setUrl(widgetId: Int, url: String) {
        pref.edit().putString(urlKey(widgetId), url.addHttpScheme()).apply()
    }

    /**
     * Ids are paired by index, so newIds must be at least as long as oldIds or indexing throws.
     * The error flag is not copied, and it is removed with the old id.
     */
    fun migrateIds(oldIds: IntArray, newIds: IntArray) {
        for (index in oldIds.indices) {
            val oldId = oldIds[index]
            val newId = newIds[index]
            val url = getUrl(oldId)
            val clicks = getClicks(oldId)
            val updateDate = getUpdateDate(oldId)
            setUrl(newId, url)
            setClicks(newId, clicks)
            setUpdateDate(newId, updateDate)
            removeWidget(oldId)
        }
    }

    fun getClicks(widgetId: Int) = pref.getInt(clicksKey(widgetId), 0)

    fun getUrl(widgetId: Int): String = pref.getString(urlKey(widgetId), "")!!

    fun hasError(widgetId: Int) = pref.getBoolean(hasErrorKey(widgetId), false)

    /**
     * The flag can only be turned on here; removeWidget or clearAll are what reset it.
     */
    fun setHasError(widgetId: Int) {
        pref.edit().putBoolean(hasErrorKey(widgetId), true).apply()
    }

    fun removeWidget(widgetId: Int) {
        pref.edit()
                .remove(urlKey(widgetId))
                .remove(updateDateKey(widgetId))
                .remove(clicksKey(widgetId))
                .remove(hasErrorKey(widgetId))
                .apply()
    }
}
