/*
 * Rewrites outgoing URLs so they point at one test server named by a system property. The rewrite
 * works through map directly or through the OkHttp interceptor added to a client.
 */
package com.kizitonwose.urlmanager.data.source.remote

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * The system property `urlmanager.serviceHost` (e.g. http://127.0.0.1:8321) sends every request of
 * the app to that one server (stubs/service-server), with the real host as the first path segment:
 * https://is.gd/create.php?url=x becomes http://127.0.0.1:8321/is.gd/create.php?url=x.
 * Unset, the real hosts are used.
 */
object ServiceHost {
    const val PROPERTY = "urlmanager.serviceHost"

    @JvmStatic
    fun map(url: String): String {
        // Trailing slashes are trimmed so the joined URL has exactly one slash. With the property
        // unset, the URL comes back unchanged.
        val server = System.getProperty(PROPERTY)?.trimEnd('/') ?: return url
        val parsed = HttpUrl.parse(url)
        // An unparseable URL is kept as it is. A URL already on the server is not mapped again, so
        // a second pass leaves it alone.
        if (parsed == null || url.startsWith(server)) return url
        // Only the host, encoded path and encoded query survive; the original scheme and port are
        // dropped, and escapes stay encoded.
        return server + "/" + parsed.host() + parsed.encodedPath() + (parsed.encodedQuery()?.let { "?$it" } ?: "")
    }

    /** Rewrites each request of an OkHttpClient with [map]. */
    @JvmField
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        val url = map(request.url().toString())
        // The original request is reused when the URL is unchanged, so no new request is built.
        chain.proceed(if (url == request.url().toString()) request else request.newBuilder().url(url).build())
    }
}
