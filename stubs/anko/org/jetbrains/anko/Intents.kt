// Stand-in for Anko commons (org.jetbrains.anko:anko-commons), which Maven Central does not serve:
// intent helpers on Context and Intent.
package org.jetbrains.anko

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
        AnkoInternals.createIntent(this, T::class.java, params)

inline fun <reified T : android.app.Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

fun Intent.newTask(): Intent = apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

fun Intent.clearTask(): Intent = apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) }

/** Opens the url in an app that views it; false when no app can. */
fun Context.browse(url: String): Boolean {
    // Anko's browse also takes a newTask flag that adds FLAG_ACTIVITY_NEW_TASK; this one has no
    // such parameter.
    return try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Opens a mail app with the address and subject filled in; false when there is none. */
fun Context.email(email: String, subject: String = ""): Boolean {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    if (subject.isNotEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    if (intent.resolveActivity(packageManager) == null) return false
    startActivity(intent)
    return true
}
