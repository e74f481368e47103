/*
 * Called from each test's set-up before anything is built. It works by reflection on private
 * fields, so it must run before Pref or the database is first touched.
 */
package com.kizitonwose.urlmanager

import com.chibatching.kotpref.KotprefModel
import com.kizitonwose.urlmanager.base.UrlManagerApp
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.data.source.local.LinkDatabase

/**
 * Statics outlive the Application that Robolectric makes anew for each test: the database, the
 * preferences Pref bound to on first use, the foreground flag. Cleared, each test starts as a
 * fresh install, with the app's services on the stand-in server.
 */
object FreshApp {
    fun reset() {
        // Reading the lazy property starts the server, or adopts the running one, before any
        // request.
        StandIn.server
        LinkDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // A new instance of Pref's own preferences initializer, wrapped in a fresh lazy, makes
        // Pref bind to the current Application on next use.
        val preferences = Class.forName("com.chibatching.kotpref.KotprefModel\$kotprefPreference\$2").declaredConstructors.single()
                .apply { isAccessible = true }.newInstance(Pref)
        @Suppress("UNCHECKED_CAST")
        KotprefModel::class.java.getDeclaredField("kotprefPreference\$delegate").apply { isAccessible = true }
                .set(Pref, lazy(preferences as () -> Any))
        UrlManagerApp.isInForeground = false
    }
}
