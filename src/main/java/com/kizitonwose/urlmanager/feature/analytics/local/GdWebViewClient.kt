/*
 * Adjusts the is.gd/v.gd stats page after it loads by running JavaScript through the WebView, and
 * decides where tapped links open. After each page finishes, it hides the menu, footer, push
 * element and the first h2 in main, then restyles the layout. With a dark app theme, it also
 * recolors the backgrounds, text, links and table borders.
 */
package com.kizitonwose.urlmanager.feature.analytics.local

import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import com.kizitonwose.urlmanager.utils.getAppTheme
import org.jetbrains.anko.browse

class GdWebViewClient: WebViewClient() {
    /**
     * Each javascript: URL runs one script against the loaded document. A missing element id makes
     * only that script fail, and the rest still run.
     */
    override fun onPageFinished(view: WebView, url: String) {
        view.loadUrl("javascript:document.getElementById(\"menu\").setAttribute(\"style\",\"display:none;\");")
        view.loadUrl("javascript:document.getElementById(\"footer\").setAttribute(\"style\",\"display:none;\");")
        view.loadUrl("javascript:document.getElementById(\"push\").setAttribute(\"style\",\"display:none;\");")
        view.loadUrl("javascript:document.getElementById(\"main\").getElementsByTagName(\"h2\")[0].setAttribute(\"style\",\"display:none;\");")
        // In the dark theme, #303030 is applied both to the WebView itself and to the page body
        // and main element.
        if(view.context.getAppTheme().isDark) {
            view.setBackgroundColor(Color.parseColor("#303030"))
            view.loadUrl("javascript:document.body.style.setProperty(\"background\", \"#303030\");")
            view.loadUrl("javascript:document.getElementById(\"main\").setAttribute(\"style\",\"background:#303030; color:white; font-size: 16px; height: 100%; width:100%; height: 100vh; width: 100vw; margin: 0; padding: 10px;\");")
            view.loadUrl("javascript:document.getElementById(\"statsmenu\").setAttribute(\"style\",\"margin-top: 10px; font-size: 16px;\");")
            view.loadUrl("javascript:document.getElementById(\"reftable\").setAttribute(\"style\",\"border-color: white;\");")
            // Links in main turn #0091EA, th cells get a #0091EA background and td cells get white
            // borders. Each loop replaces the element's whole style attribute.
            view.loadUrl("javascript: listItems = document.getElementById(\"main\").getElementsByTagName(\"a\"); for(var x=0; x<listItems.length; x++){ listItems[x].setAttribute(\"style\",\"color:#0091EA;\");}")
            view.loadUrl("javascript: tableHeaders = document.getElementById(\"reftable\").getElementsByTagName(\"th\"); for(var x=0; x<tableHeaders.length; x++){ tableHeaders[x].setAttribute(\"style\",\"background-color:#0091EA;\");}")
            view.loadUrl("javascript: tableHeaders = document.getElementById(\"reftable\").getElementsByTagName(\"td\"); for(var x=0; x<tableHeaders.length; x++){ tableHeaders[x].setAttribute(\"style\",\"border-color: white;\");}")
        }
        else
        {
            // The light theme keeps the page's colors and only sets the layout and font sizes of
            // main and statsmenu.
            view.loadUrl("javascript:document.getElementById(\"main\").setAttribute(\"style\",\" font-size: 16px; height: 100%; width:100%; height: 100vh; width: 100vw; margin: 0; padding: 10px;\");")
            view.loadUrl("javascript:document.getElementById(\"statsmenu\").setAttribute(\"style\",\"margin-top: 10px; font-size: 16px;\");")
        }
    }
    override fun  shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Links on the is.gd or v.gd site (its stats pages) load in place; any other URL opens in an
        // external browser. Returning true means the WebView never navigates on its own.
        if (url.contains("is.gd") || url.contains("v.gd")) {
            view.loadUrl(url)
        } else {
            view.context.browse(url)
        }
        return true
    }
}
