/*
 * Implements DataSource over the Room link DAO, the Retrofit services for the shorteners, WOT and
 * YOURLS, and the home-screen widgets. Database work is queued on one single-threaded scheduler,
 * so it runs in the order it is submitted. Reads return on the main thread, while writes are
 * fire-and-forget with errors only logged. Network calls go through online(), which checks
 * connectivity when subscribed and turns low-level failures into the app's exception types.
 * Expansions are remembered per short URL, and missing choices fall back to Pref settings.
 */
package com.kizitonwose.urlmanager.data.source

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.content.FileProvider
import android.text.format.DateUtils
import android.widget.RemoteViews
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.addHttpScheme
import com.kizitonwose.urlmanager.data.source.local.LinkDao
import com.kizitonwose.urlmanager.data.source.remote.BitlyApiService
import com.kizitonwose.urlmanager.data.source.remote.BitlyTimeUnit
import com.kizitonwose.urlmanager.data.source.remote.GdApiService
import com.kizitonwose.urlmanager.data.source.remote.GoogleApiService
import com.kizitonwose.urlmanager.data.source.remote.ServiceHost
import com.kizitonwose.urlmanager.data.source.remote.WotApiService
import com.kizitonwose.urlmanager.data.source.remote.YourlsApiService
import com.kizitonwose.urlmanager.extractHost
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult
import com.kizitonwose.urlmanager.isNetworkConnected
import com.kizitonwose.urlmanager.model.BitlyAnalyticsHolder
import com.kizitonwose.urlmanager.model.BitlyClicks
import com.kizitonwose.urlmanager.model.BitlyHiddenLink
import com.kizitonwose.urlmanager.model.BitlyUserHistory
import com.kizitonwose.urlmanager.model.ExpandItem
import com.kizitonwose.urlmanager.model.GoogleAnalytics
import com.kizitonwose.urlmanager.model.GoogleHiddenLink
import com.kizitonwose.urlmanager.model.GoogleUserHistory
import com.kizitonwose.urlmanager.model.Link
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.kizitonwose.urlmanager.model.request.BitlyResponse
import com.kizitonwose.urlmanager.model.request.BitlySignIn
import com.kizitonwose.urlmanager.model.request.GoogleShortenRequest
import com.kizitonwose.urlmanager.stripHttpScheme
import com.kizitonwose.urlmanager.utils.InvalidUrlException
import com.kizitonwose.urlmanager.utils.NoInternetException
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.ShortLinkGenerator
import com.kizitonwose.urlmanager.utils.StringMessageException
import com.kizitonwose.urlmanager.utils.Structure
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import com.kizitonwose.urlmanager.utils.toProvider
import com.kizitonwose.urlmanager.utils.toStructure
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Credentials
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import retrofit2.HttpException
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The app's DataSource: the Room database, the shortener, WOT and YOURLS services, and the widgets'
 * storage. Database work runs in order on one background thread; network Singles run where they
 * are subscribed.
 */
class Repository(private val context: Context,
                 private val linkDao: LinkDao,
                 private val googleApiService: GoogleApiService,
                 private val bitlyApiService: BitlyApiService,
                 private val isGdApiService: GdApiService,
                 private val vGdApiService: GdApiService,
                 private val yourlsApiService: YourlsApiService,
                 private val wotApiService: WotApiService,
                 private val generator: ShortLinkGenerator,
                 private val widgetManager: AppWidgetManager,
                 private val widgetStorage: WidgetStorage) : DataSource {

    /**
     * With one thread, a write queued before a read finishes before that read: saveLink followed
     * by getAllLinks sees the new link.
     */
    private val dbScheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    /**
     * Redirects are not followed, so followRedirects can record each hop itself;
     * ServiceHost.interceptor sees every request this client sends.
     */
    private val redirectClient = OkHttpClient.Builder().followRedirects(false).followSslRedirects(false)
            .addInterceptor(ServiceHost.interceptor).build()
    /**
     * Keyed by the short URL exactly as the caller gave it, before a scheme is added; it is read
     * and written from whatever threads run the expansion callables.
     */
    private val expandCache = ConcurrentHashMap<String, List<ExpandItem>>()

    // Local database

    private fun write(action: () -> Unit) {
        // Nothing is returned, so callers can't see when the write finishes, and failures reach
        // only the log.
        Completable.fromAction(action).subscribeOn(dbScheduler).subscribe({}, { Timber.e(it) })
    }

    private fun <T> Single<T>.read() = subscribeOn(dbScheduler).observeOn(AndroidSchedulers.mainThread())

    override fun getAllLinks(): Single<List<Link>> = linkDao.allLinks.read()

    override fun saveLink(link: Link) = write { linkDao.insertLink(link) }

    override fun updateLink(link: Link) = write { linkDao.updateLink(link) }

    override fun deleteLink(link: Link) = write { linkDao.deleteLink(link) }

    /**
     * The full list is read and deleted row by row inside one queued task, so no other database
     * task runs in between.
     */
    override fun clearAllLinks() = write { linkDao.allLinks.blockingGet().forEach { linkDao.deleteLink(it) } }

    override fun getGoogleHiddenLinks(): Single<List<GoogleHiddenLink>> = linkDao.googleHiddenLinks.read()

    override fun saveGoogleHiddenLink(googleHiddenLink: GoogleHiddenLink) = write { linkDao.insertGoogleHiddenLink(googleHiddenLink) }

    /** Links made by toHiddenItem() have no id: the stored row is found by its short URL. */
    override fun deleteGoogleHiddenLink(googleHiddenLink: GoogleHiddenLink) = write {
        // Every stored row with that short URL is removed, duplicates included.
        linkDao.googleHiddenLinks.blockingGet().filter { it.shortUrl == googleHiddenLink.shortUrl }
                .forEach { linkDao.deleteGoogleHiddenLink(it) }
    }

    override fun getBitlyHiddenLinks(): Single<List<BitlyHiddenLink>> = linkDao.bitlyHiddenLinks.read()

    override fun saveBitlyHiddenLink(bitlyHiddenLink: BitlyHiddenLink) = write { linkDao.insertBitlyHiddenLink(bitlyHiddenLink) }

    override fun deleteBitlyHiddenLink(bitlyHiddenLink: BitlyHiddenLink) = write {
        linkDao.bitlyHiddenLinks.blockingGet().filter { it.shortUrl == bitlyHiddenLink.shortUrl }
                .forEach { linkDao.deleteBitlyHiddenLink(it) }
    }

    override fun getYourlsProviders(): Single<List<YourlsProvider>> = linkDao.yourlsProviders.read()

    /** The saved provider takes its row's id, so that editing or deleting it later finds the row. */
    override fun saveYourlsProvider(yourlsProvider: YourlsProvider) = writeProvider {
        linkDao.insertYourlsProvider(yourlsProvider)
        // After the insert, the newest row with the same name is taken as the new one; last()
        // throws if none matches, and write() only logs that.
        yourlsProvider.id = linkDao.yourlsProviders.blockingGet().last { it.name == yourlsProvider.name }.id
    }

    override fun updateYourlsProvider(provider: YourlsProvider) = writeProvider { linkDao.updateYourlsProvider(provider) }

    override fun deleteYourlsProvider(provider: YourlsProvider) = writeProvider { linkDao.deleteYourlsProvider(provider) }

    /**
     * The bus message is posted on the db thread only after the action succeeds, so a listener
     * that reloads the providers sees the change.
     */
    private fun writeProvider(action: () -> Unit) = write { action(); RxBus.post(BusMessage.CustomProviderUpdated) }

    // Preferences and caches

    /** The goo.gl API key, used when the user is not signed in to Google. */
    private var apiKey: String? = null

    override fun setApiKey(apiKey: String) {
        this.apiKey = apiKey
    }

    /**
     * The setting holds a JSON string array; a missing setting or a JSON null gives an empty list.
     */
    private fun ignoredDomains(): List<String> =
            Pref.ignoredDomainsString?.let { Gson().fromJson(it, Array<String>::class.java)?.toList() }.orEmpty()

    /** The hosts whose links the clipboard monitor skips: the ignored ones and the shorteners'. */
    override fun getIgnoredHosts(): List<String> = ignoredDomains() + listOf("is.gd", "v.gd", "goo.gl", "bit.ly", "j.mp")

    override fun clearExpandCache() = expandCache.clear()

    override fun clearAllHistory() = expandCache.clear()

    // Widgets

    override fun getWidgetUrl(widgetId: Int): String = widgetStorage.getUrl(widgetId)

    override fun setWidgetUrl(widgetId: Int, url: String) {
        // Any entry stored for this id is removed before the new URL is saved, and the widget is
        // then fetched and drawn at once.
        widgetStorage.removeWidget(widgetId)
        widgetStorage.setUrl(widgetId, url)
        refreshWidget(widgetId)
    }

    override fun removeWidget(widgetId: Int) = widgetStorage.removeWidget(widgetId)

    override fun clearWidgets() = widgetStorage.clearAll()

    /** Refreshes a widget: fetches the click count of its link and draws it. */
    override fun refreshWidget(id: Int) {
        val url = widgetStorage.getUrl(id)
        // A widget with no stored URL is left as it is.
        if (url.isEmpty()) return
        // goo.gl links take the all-time count from Google analytics; links on every other host
        // are asked of Bitly.
        online { if (url.extractHost() == "goo.gl") googleAnalytics(url).map { it.analytics.allTime.shortUrlClicks.toInt() } else bitlyClicks(url) }
                .subscribeOn(Schedulers.io())
                .subscribe({ clicks ->
                    widgetStorage.setClicks(id, clicks)
                    widgetStorage.setUpdateDate(id, System.currentTimeMillis())
                    // Only the time of this fetch is shown as the update text.
                    drawWidget(id, url, DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME))
                }, {
                    widgetStorage.setHasError(id)
                    // On failure, the click count drawn is whatever was stored before.
                    drawWidget(id, url, context.getString(R.string.error_description, context.getString(R.string.fetch_error)))
                })
    }

    private fun drawWidget(id: Int, url: String, updateText: String) {
        // A fresh RemoteViews replaces the widget's whole content on each draw.
        val views = RemoteViews(context.packageName, R.layout.widget_link)
        views.setTextViewText(R.id.urlTextView, url.stripHttpScheme())
        views.setTextViewText(R.id.clickCountTextView, widgetStorage.getClicks(id).toString())
        views.setTextViewText(R.id.updateDateText, updateText)
        widgetManager.updateAppWidget(id, views)
    }

    // Network

    /** Fails with NoInternetException when offline or when the request can't get through. */
    private fun <T> online(request: () -> Single<T>): Single<T> = Single.defer {
        // defer runs the connectivity check on each subscription rather than when the Single is
        // built, so resubscribing checks again.
        if (context.isNetworkConnected()) request() else Single.error<T>(NoInternetException())
    }.onErrorResumeNext { thrown: Throwable ->
        // blockingGet() wraps checked exceptions
        val error = if (thrown is RuntimeException && thrown.cause is IOException) thrown.cause!! else thrown
        // Order matters: UnknownHostException is itself an IOException, so it has to be tested
        // first; HTTP errors carry the server's status message.
        Single.error<T>(when (error) {
            is UnknownHostException -> InvalidUrlException()
            is IOException -> NoInternetException()
            is HttpException -> StringMessageException(error.message())
            else -> error
        })
    }

    /**
     * A successful envelope gives its data; INVALID_URI becomes InvalidUrlException, and any other
     * status text becomes the error message.
     */
    private fun <T> BitlyResponse<T>.orError(): T =
            if (isSuccessful) data else throw if (statusTxt == "INVALID_URI") InvalidUrlException() else StringMessageException(statusTxt)

    override fun shortenUrl(longUrl: String, service: Provider?, structure: Structure?, alias: String?, provider: YourlsProvider?): Single<String> = online {
        // Each missing argument falls back to a setting: provider, link length and structure.
        val selected = service ?: Pref.defaultProvider.toProvider()
        generator.setLinkLength(Pref.defaultLength)
        val linkStructure = structure ?: Pref.defaultStructure.toInt().toStructure()
        // A given alias wins; otherwise one is drawn for the structure, or null, which leaves the
        // name to the service.
        val keyword = alias ?: generateAlias(linkStructure)
        // Any provider not listed below is treated as YOURLS: either the one passed in, or the
        // stored provider whose name equals the default-provider setting, read on the db thread,
        // where first() throws if none matches.
        when (selected) {
            Provider.IS_GD -> shortenWithGd(isGdApiService, longUrl, keyword, linkStructure, 0)
            Provider.V_GD -> shortenWithGd(vGdApiService, longUrl, keyword, linkStructure, 0)
            // An empty token means no Google sign-in, so the API key is sent instead; with a
            // token, the key is left out.
            Provider.GOOGL -> googleToken().flatMap { token ->
                googleApiService.shortenUrl(GoogleShortenRequest(longUrl), apiKey.takeIf { token.isEmpty() }, token.ifEmpty { null }).map { it.id }
            }
            // The provider's toString is sent as the domain, so bit.ly and j.mp share one call.
            Provider.BITLY, Provider.JMP -> bitlyApiService.shortenUrl(bitlyToken(), longUrl, selected.toString()).map { it.orError().url }
            else -> Single.fromCallable { provider ?: linkDao.yourlsProviders.subscribeOn(dbScheduler).blockingGet().first { it.name == Pref.defaultProvider } }
                    .flatMap { yourls -> shortenWithYourls(yourls, longUrl, keyword) }
        }.doOnSuccess { shortUrl ->
            val withAccount = (selected == Provider.GOOGL && Pref.useGoogleAuth) ||
                    ((selected == Provider.BITLY || selected == Provider.JMP) && Pref.useBitlyAuth)
            // Only links made without a signed-in Google or Bitly account go to the local list,
            // and the save is queued rather than awaited.
            if (!withAccount) saveLink(Link(shortUrl, longUrl))
        }
    }

    /**
     * Any other structure gives null, so the service picks the name.
     */
    private fun generateAlias(structure: Structure): String? = when (structure) {
        Structure.LOWER_CASE -> generator.randomLowerCase
        Structure.LOWER_CASE_PRONOUNCEABLE -> generator.randomLowerCasePronounceable
        Structure.UPPER_CASE -> generator.randomUpperCase
        Structure.UPPER_CASE_PRONOUNCEABLE -> generator.randomUpperCasePronounceable
        Structure.NUMBERS_ONLY -> generator.randomNumbers
        else -> null
    }

    /** A taken alias (error 2) is made anew twice, then left to the service. */
    private fun shortenWithGd(api: GdApiService, longUrl: String, alias: String?, structure: Structure, tries: Int): Single<String> =
            api.shortenUrl(longUrl, alias, "json", 1).flatMap { response ->
                when (response.errorCode) {
                    null -> Single.just(response.shortUrl)
                    // Error 1 fails at once as InvalidUrlException.
                    1 -> Single.error(InvalidUrlException())
                    // Trace: the first call has tries 0, and an error 2 calls again with a new
                    // alias and tries 1. If that is taken too, the next call sends a null alias
                    // with tries 2.
                    2 -> shortenWithGd(api, longUrl, if (tries < 1) generateAlias(structure) else null, structure, tries + 1)
                    else -> Single.error(StringMessageException("error ${response.errorCode}"))
                }
            }

    private fun shortenWithYourls(yourls: YourlsProvider, longUrl: String, keyword: String?): Single<String> {
        // A base address ending in '/' loses the slash and gets yourls-api.php appended; an
        // address already ending in .php is used as given, after the scheme is added.
        val endpoint = yourls.endpoint.addHttpScheme().let { if (it.endsWith(".php")) it else it.trimEnd('/') + "/yourls-api.php" }
        return yourlsApiService.shortenUrl(endpoint, yourls.apiKey, "shorturl", longUrl, keyword, "json")
                .onErrorResumeNext { error: Throwable ->
                    // YOURLS answers errors such as a bad signature with an HTTP error code and a JSON body
                    val body = (error as? HttpException)?.response()?.errorBody()?.string()
                    val response = body?.let { Gson().fromJson(it, com.kizitonwose.urlmanager.model.request.YourlsResponse::class.java) }
                    // A readable error body becomes an ordinary response, so the map below reports
                    // the YOURLS message.
                    if (response != null) Single.just(response) else Single.error(error)
                }
                .map { if (it.isSuccessful) it.shortUrl!! else throw StringMessageException(it.message ?: it.status) }
    }

    /**
     * The final destination is the last hop's link.
     */
    override fun getRedirectUrl(shortUrl: String): Single<String> = expandUrl(shortUrl).map { it.last().longLink }

    /**
     * Follows a short link's redirects one hop at a time: one item per hop, with the URL reached and
     * the next one (the last item points to itself).
     */
    override fun expandUrl(shortUrl: String): Single<List<ExpandItem>> = online {
        // A cached link skips the network, though online() still needs a connection first.
        Single.fromCallable {
            expandCache[shortUrl] ?: followRedirects(shortUrl.addHttpScheme()).also { expandCache[shortUrl] = it }
        }
    }

    private fun followRedirects(link: String): List<ExpandItem> {
        val hops = mutableListOf<String>()
        // is.gd and v.gd links are first resolved through their own API, and that target counts as
        // the first hop.
        var url = when (link.extractHost()) {
            "is.gd" -> gdForward(isGdApiService, link).also { hops.add(it) }
            "v.gd" -> gdForward(vGdApiService, link).also { hops.add(it) }
            else -> link
        }
        // At most 20 hops are followed; a longer chain stops with the hops found so far.
        while (hops.size < 20) {
            val request = try {
                // OkHttp's builder rejects a URL it cannot parse, such as one without an http or
                // https scheme.
                Request.Builder().url(url).head().build()
            } catch (e: IllegalArgumentException) {
                throw InvalidUrlException()
            }
            val response = redirectClient.newCall(request).execute()
            // The response is closed at once, because only its status and Location header are
            // used.
            response.close()
            val location = response.header("Location")
            if (response.code() in listOf(301, 302, 303, 307, 308) && location != null) {
                // Location is resolved against the current URL, so a relative path is joined to
                // the current host.
                url = HttpUrl.parse(url)?.resolve(location)?.toString() ?: throw InvalidUrlException()
                hops.add(url)
            } else {
                // A link that leads nowhere is not a short link
                if (hops.isEmpty() && response.code() in 400..499) throw InvalidUrlException()
                break
            }
        }
        // A link that does not redirect gives a single item for itself.
        if (hops.isEmpty()) hops.add(url)
        // Hops [A, B] give the items (A, B) and (B, B).
        return hops.mapIndexed { index, hop -> ExpandItem(hop, hops.getOrElse(index + 1) { hop }) }
    }

    private fun gdForward(api: GdApiService, link: String): String {
        val response = api.expandUrl(link, "json").blockingGet()
        // Codes 1 and 2 become InvalidUrlException, and any other code becomes a message with that
        // code.
        return response.longUrl ?: throw if (response.errorCode == 1 || response.errorCode == 2) InvalidUrlException() else StringMessageException("error ${response.errorCode}")
    }

    /** Never fails: a host WOT doesn't know, or no answer, gives UNKNOWN. */
    override fun scanUrl(url: String): Single<ScanResult> {
        val host = url.extractHost() ?: return Single.just(ScanResult.UNKNOWN)
        // The host is sent with a trailing slash; this call is not wrapped in online(), and any
        // failure, network failure included, gives UNKNOWN.
        return wotApiService.scanUrl("$host/").map { json -> scanResultOf(json, host) }.onErrorReturnItem(ScanResult.UNKNOWN)
    }

    private fun scanResultOf(json: JsonObject, host: String): ScanResult {
        // The score is the first value of the "0" array under the host's key; if any level is
        // missing, the score is -1.
        val score = json.getAsJsonObject(host)?.getAsJsonArray("0")?.get(0)?.asInt ?: -1
        // A score of 75 gives GOOD, 19 gives VERY_POOR, and -1 gives UNKNOWN.
        return when {
            score >= 80 -> ScanResult.EXCELLENT
            score >= 60 -> ScanResult.GOOD
            score >= 40 -> ScanResult.UNSATISFACTORY
            score >= 20 -> ScanResult.POOR
            score >= 0 -> ScanResult.VERY_POOR
            else -> ScanResult.UNKNOWN
        }
    }

    /** The text to share: the page's title, when sharing titles is on, above the URL. */
    override fun mergePageTitleWithUrl(url: String): Single<String> = online {
        Single.fromCallable {
            if (!Pref.sharePageTitle) return@fromCallable url
            // Each hop is followed on its own, so that every request goes through ServiceHost
            val page = followRedirects(url.addHttpScheme()).last().longLink
            // A full GET of the final page; use closes the response, and an empty body gives a
            // blank title.
            val body = redirectClient.newCall(Request.Builder().url(page).build()).execute().use { it.body()?.string().orEmpty() }
            val title = Jsoup.parse(body).title()
            // A blank title leaves only the URL; otherwise the title goes on its own line above
            // it.
            if (title.isBlank()) url else "$title\n$url"
        }
    }

    /** A PNG QR code of the url, shared through the app's FileProvider. */
    override fun getQrCodeUri(url: String): Single<Uri> = Single.fromCallable {
        val size = Pref.qrCodeSize
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        // Row-major order: index i is column i % size of row i / size, so with size 3, index 5 is
        // column 2 of row 1.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Pref.qrForegroundColor else Pref.qrBackgroundColor }
        // The file is named by the URL's hashCode, so the same URL reuses one file, and the qr
        // directory is created if missing.
        val file = File(context.cacheDir, "qr/${url.hashCode()}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority is the package name plus .fileprovider, which has to match the provider
        // declared in the manifest.
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    // Google

    private fun googleToken(): Single<String> = Single.fromCallable {
        // An empty string means Google sign-in is off, and callers then send the API key.
        if (Pref.useGoogleAuth) GoogleAuthUtil.getToken(context, Pref.googleUserEmail, GOOGLE_SCOPE) else ""
    }

    /** Signs in to Google with the account: fetches and keeps its token. */
    override fun signInGoogle(email: String): Single<Boolean> = Single.fromCallable {
        // getToken blocks and may throw, so this must be subscribed off the main thread; the email
        // is stored only after a token is obtained.
        Pref.googleUserToken = GoogleAuthUtil.getToken(context, email, GOOGLE_SCOPE)
        Pref.googleUserEmail = email
        true
    }

    override fun getGoogleUserHistory(nextToken: String?): Single<GoogleUserHistory> = online {
        googleToken().flatMap { googleApiService.getUserHistory(it, nextToken, "FULL") }
    }

    override fun getGoogleAnalytics(shortUrl: String): Single<GoogleAnalytics> = online { googleAnalytics(shortUrl) }

    /**
     * Uses the same key-or-token choice as shortening; it is not wrapped in online() here, so its
     * callers add that.
     */
    private fun googleAnalytics(url: String) = googleToken().flatMap { token ->
        googleApiService.getAnalytics(url, "FULL", apiKey.takeIf { token.isEmpty() }, token.ifEmpty { null })
    }

    // Bitly

    private fun bitlyToken() = if (Pref.useBitlyAuth) Pref.bitlyAccessToken.orEmpty() else ""

    /**
     * Only the first clicks entry is used, since the request carries one URL.
     */
    private fun bitlyClicks(url: String) = bitlyApiService.getClicks(bitlyToken(), listOf(url)).map { it.orError().clicks.first().globalClicks }

    /** Signs in to Bitly with a user name and password: a token, or a status such as INVALID_LOGIN. */
    override fun signInBitly(username: String, password: String): Single<BitlyResponse<BitlySignIn>> = online {
        // Credentials.basic builds the Basic authorization header from the user name and password.
        bitlyApiService.getAccessToken(Credentials.basic(username, password))
                .onErrorResumeNext { error: Throwable ->
                    val body = (error as? HttpException)?.response()?.errorBody()?.string()
                    // An HTTP error body is handled like a success body, so its JSON status can be
                    // read below.
                    if (body != null) Single.just(body) else Single.error(error)
                }
                .map { body ->
                    if (!body.trimStart().startsWith("{")) {
                        // A body that does not start with a brace is taken as the bare access
                        // token and stored along with the user name.
                        Pref.bitlyAccessToken = body.trim()
                        Pref.bitlyUsername = username
                        BitlyResponse("OK", 200, BitlySignIn(body.trim()))
                    } else {
                        // A JSON body is an error envelope; its status is passed on with a null
                        // token.
                        val response = Gson().fromJson(body, BitlyResponse::class.java)
                        BitlyResponse(response.statusTxt, response.statusCode, BitlySignIn(null))
                    }
                }
    }

    /** A page of the user's links, with each link's clicks. */
    override fun getBitlyUserHistory(offset: Int): Single<BitlyUserHistory> = online {
        // Fetches a page of up to 50 links from offset.
        bitlyApiService.getUserHistory(bitlyToken(), offset, 50).map { response ->
            val history = response.orError()
            // Click counts are fetched 15 links per request, one request after another, so 50
            // links take four requests of 15, 15, 15 and 5.
            val clicks = history.linkHistory.map { it.link }.chunked(15)
                    .flatMap { bitlyApiService.getClicks(bitlyToken(), it).blockingGet().orError().clicks }
            history.linkHistory.forEach { item ->
                item.clicks = clicks.firstOrNull { it.shortUrl == item.link } ?: BitlyClicks(item.link, null, 0, null, 0, null)
            }
            history
        }
    }

    override fun getBitlyAnalytics(shortUrl: String): Single<BitlyAnalyticsHolder> = online {
        Single.fromCallable {
            val token = bitlyToken()
            // The local helpers block on each request in turn on the subscribing thread, ten in
            // all, and a failed status from any one of them fails the whole result.
            fun countries(unit: BitlyTimeUnit, units: Int) = bitlyApiService.getCountries(token, shortUrl, unit, units).blockingGet().orError()
            fun referrers(unit: BitlyTimeUnit, units: Int) = bitlyApiService.getReferrers(token, shortUrl, unit, units).blockingGet().orError()
            BitlyAnalyticsHolder().apply {
                allTimeCountries = countries(BitlyTimeUnit.DAY, -1)
                pastMonthCountries = countries(BitlyTimeUnit.DAY, 30)
                pastWeekCountries = countries(BitlyTimeUnit.DAY, 7)
                pastDayCountries = countries(BitlyTimeUnit.HOUR, 24)
                pastTwoHoursCountries = countries(BitlyTimeUnit.MINUTE, 120)
                allTimeReferrers = referrers(BitlyTimeUnit.DAY, -1)
                pastMonthReferrers = referrers(BitlyTimeUnit.DAY, 30)
                pastWeekReferrers = referrers(BitlyTimeUnit.DAY, 7)
                pastDayReferrers = referrers(BitlyTimeUnit.HOUR, 24)
                pastTwoHoursReferrers = referrers(BitlyTimeUnit.MINUTE, 120)
            }
        }
    }

    /** Whether the link's host is a Bitly Pro (custom) domain. */
    override fun isBitlyProDomain(url: String): Single<Boolean> = online {
        // A URL with no host sends an empty domain.
        bitlyApiService.checkProDomain(bitlyToken(), url.extractHost().orEmpty()).map { it.orError().isBitlyProDomain }
    }

    companion object {
        private const val GOOGLE_SCOPE = "oauth2:https://www.googleapis.com/auth/urlshortener"
    }
}
