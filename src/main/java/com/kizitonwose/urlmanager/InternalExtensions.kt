/*
 * Context, View and String extensions for clipboard access, keyboard and connectivity checks,
 * sharing, URL parsing, date handling, theme colours and view visibility. Most are independent;
 * containsUrl and hasNoUrl build on extractUrls, and the Fragment shareText delegates to the
 * Context version.
 */
package com.kizitonwose.urlmanager

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Vibrator
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SearchView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.browse

internal fun Context.copyToClipboard(value: String){
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip label is the app's package name; only the text value matters to readers such as
    // getClipboardText.
    val clip = ClipData.newPlainText(packageName, value)
    clipboard.setPrimaryClip(clip)
    clipboard.primaryClip
}

internal fun View.hideKeyboard(){
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard regardless of how it was shown.
    imm.hideSoftInputFromWindow(applicationWindowToken, 0)
}

internal fun Context.isNetworkConnected(): Boolean{
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // With no active network, activeNetworkInfo is null, so the result is false. A network that is
    // still connecting counts as connected.
    return networkInfo != null && networkInfo.isConnectedOrConnecting
}

internal fun getVibrator(context: Context): Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

internal fun SearchView.setCursorDrawable(drawableRes: Int) {
    val searchText = findViewById<EditText>(R.id.search_src_text)
    try {
        // Reflection sets the private cursor resource field on the search EditText; on any failure
        // the stack trace is printed and the cursor stays as it was.
        val fCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        fCursorDrawableRes.isAccessible = true
        fCursorDrawableRes.set(searchText, drawableRes)
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}

internal fun Date.formatDate(): String{
    val today = Calendar.getInstance()
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this.time
    val locale = Locale.getDefault()
    // Produces the day and upper-cased short month in the default locale, e.g. day 5 of March
    // gives "5 MAR" in English; the year is appended only when it differs from the current year.
    var formatted = "${calendar[Calendar.DAY_OF_MONTH]} ${calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale).toUpperCase(locale)}"
    if (calendar[Calendar.YEAR] != today[Calendar.YEAR]) {
        formatted += " " + calendar[Calendar.YEAR]
    }
    return formatted
}

internal fun Context.getClipboardText(): String {
    // Returns an empty string when there is no clip or its type is neither plain text nor HTML.
    var text = ""
    val clipboard = clipboardManager()
    if (clipboard.hasPrimaryClip()) {
        val clip = clipboard.primaryClip

        if (clip.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                clip.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))
            // Reads only the first item; coerceToText turns non-text content into text.
            text = clip.getItemAt(0).coerceToText(this).toString()

    }
    return text
}

//Other Utilities
fun Fragment.shareText(text: String, subject: String, chooserTitle: String?): Boolean?{
   // Returns null when the fragment has no activity, because there is then no Context to share
   // from.
   return activity?.shareText(text, subject, chooserTitle)
}

fun Context.shareText(text: String, subject: String, chooserTitle: String?): Boolean{
    return try {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(sendIntent, chooserTitle))
        // True only means the chooser started; false means no activity could handle it.
        true
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        false
    }
}

internal fun TextView.makeLinksClickable() {
    val text = this.text.toString()
    val spannable = SpannableString(text)

    // The whole text becomes one span, and a click opens the entire text as a URL.
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            context.browse(text)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            // Keeps the view's own text colour instead of the default link colour, adding only an
            // underline.
            ds.color = textColors.defaultColor
        }
    }
    spannable.setSpan(clickableSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannable
    // LinkMovementMethod lets the span receive clicks, and the transparent highlight removes the
    // tint on press.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

internal fun String.addHttpScheme(): String{
    return if(this.matches(Regex("(?i)https?://.*"))) this else "http://$this"
}

internal fun String.extractUrls(): List<String> {
    val urls = mutableListOf<String>()
    val matcher = Patterns.WEB_URL.matcher(this)
    // Collects every match of Android's WEB_URL pattern in order, returning an empty list when
    // none is found.
    while (matcher.find()) {
        urls.add(matcher.group())
    }
    return urls
}

//Comparative Utilities
internal fun String.containsSpace(): Boolean{
    return this.contains(" ")
}

internal fun String.containsUrl(): Boolean{
    return this.extractUrls().any()
}

internal fun String.hasNoUrl(): Boolean{
    return !this.containsUrl()
}

//Extractive Utilities
internal fun String.extractHost(): String? {
    try {
        var url = this
        if (!url.toLowerCase().matches(Regex("https?://.*")))
            url = "http://$url"
        val hostUrl = URL(url)
        return when (hostUrl.host.toLowerCase().startsWith("www.")) {
            true -> hostUrl.host.substring(4)
            false -> hostUrl.host
        }
    } catch (e: MalformedURLException) {
        e.printStackTrace()
        return null
    }
}

internal fun String.stripHttpScheme(): String{
    return when {
        this.startsWith("https") -> this.substring(8)
        this.startsWith("http") -> this.substring(7)
        else -> this
    }
}

internal fun Long.dateFromSeconds(): Date{
    // Seconds become milliseconds: 1500 gives a Date 1,500,000 ms after the epoch.
    return Date(this * 1000)
}

internal fun String.extractDate(): Date?{
    val parser =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", Locale.getDefault())
    return try{
        // goo.gl writes the offset as +00:00, which ZZ reads only without the colon
        parser.parse(this.replace(Regex("([+-]\\d\\d):(\\d\\d)$"), "$1$2"))
    }catch (ex: ParseException) {
        ex.printStackTrace()
        null
    }
}

//Drawing and Layout Utilities
fun Context.getPreferencesName() = packageName + "_preferences"

internal fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View{
    // With the default attachToRoot false, the inflated view is returned unattached, and the
    // parent only supplies layout params.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

internal fun Context.getColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

internal fun Context.getPrimaryColor(): Int{
    val typedValue = TypedValue()
    // Resolving references makes data the actual colour value; an unresolved attribute leaves data
    // at 0.
    theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
    return typedValue.data
}

internal fun Context.getAccentColor(): Int{
    val typedValue = TypedValue()
    theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
    return typedValue.data
}

internal fun View.show(){
    visibility = View.VISIBLE
}

internal fun View.makeInvisible(){
    visibility = View.INVISIBLE
}

internal fun View.makeGone(){
    visibility = View.GONE
}

internal fun View.showSnackbar(message: Int, duration: Int = Snackbar.LENGTH_SHORT){
    // Resolves the string resource and hands off to the CharSequence overload.
    showSnackbar(context.getString(message), duration)
}

internal fun View.showSnackbar(message: CharSequence, duration: Int = Snackbar.LENGTH_SHORT){
    Snackbar.make(this, message, duration).show()
}
