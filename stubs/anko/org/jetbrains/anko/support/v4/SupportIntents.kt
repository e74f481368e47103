// Stand-in for Anko support-v4 commons (org.jetbrains.anko:anko-support-v4-commons), which Maven
// Central does not serve: the intent helpers called from a support Fragment, run by its activity.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import org.jetbrains.anko.browse as contextBrowse
import org.jetbrains.anko.email as contextEmail
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : android.app.Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

/**
 * Anko's Fragment.browse also takes a newTask flag; this one has none.
 */
fun Fragment.browse(url: String): Boolean = requireActivity().contextBrowse(url)

fun Fragment.email(email: String, subject: String = ""): Boolean =
        requireActivity().contextEmail(email, subject)
