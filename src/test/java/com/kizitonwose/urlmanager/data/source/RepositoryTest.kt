/*
 * Builds a real DataSource from AppModule's providers and reads its Rx results with blockingGet or
 * test(). Every network call reaches the StandIn server. The link database singleton is cleared
 * before each test, so the history assertions see only that test's links.
 */
package com.kizitonwose.urlmanager.data.source

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.chibatching.kotpref.Kotpref
import com.kizitonwose.urlmanager.StandIn
import com.kizitonwose.urlmanager.data.source.local.LinkDatabase
import com.kizitonwose.urlmanager.di.AppModule
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.kizitonwose.urlmanager.utils.InvalidUrlException
import com.kizitonwose.urlmanager.utils.NoInternetException
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.StringMessageException
import com.kizitonwose.urlmanager.utils.Structure
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The Repository as AppModule builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryTest {

    private lateinit var app: Application
    private lateinit var repository: DataSource

    @Before
    fun setUp() {
        // It is read first so that the service hosts point at the server before AppModule builds
        // its HTTP client.
        StandIn.server
        // Work scheduled on the Android main thread runs inline instead, so blockingGet returns
        // without a looper turn.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The database singleton outlives the test; clearing it makes the repository open one for
        // this test's Application.
        LinkDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        app = RuntimeEnvironment.getApplication()
        Kotpref.init(app)
        val module = AppModule(app)
        val client = module.provideOkHttpClient(app)
        repository = module.provideDataSource(app, module.provideGoogleApiService(client), module.provideBitlyApiService(client),
                module.provideIsGdApiService(client), module.provideVGdApiService(client), module.provideYourlsApiService(client),
                module.provideWotApiService(client), module.provideShortLinkGenerator(), module.provideAppWidgetManager(app),
                module.provideWidgetStorage(app))
    }

    private fun shorten(url: String, provider: Provider, yourls: YourlsProvider? = null) =
            repository.shortenUrl(url, provider, Structure.STANDARD, null, yourls)

    @Test
    fun shortLinksOfTwoProvidersGoToHistory() {
        val isGd = shorten("http://example.com/one", Provider.IS_GD).blockingGet()
        val yourls = shorten("http://example.org/two", Provider.YOURLS, YourlsProvider("mine", "sho.rt", StandInServer.DEFAULT_SIGNATURE)).blockingGet()

        assertTrue(isGd.startsWith("https://is.gd/") && yourls.startsWith("https://sho.rt/"))
        val history = repository.allLinks.blockingGet().map { it.shortLink to it.longLink }
        // The history is compared as a set, so the order of links does not matter; each pair ties
        // a short link to its own long link.
        assertEquals(setOf(yourls to "http://example.org/two", isGd to "http://example.com/one"), history.toSet())
    }

    @Test
    fun expandFollowsEachHop() {
        val first = shorten("http://example.net/end", Provider.V_GD).blockingGet()
        val second = shorten(first, Provider.IS_GD).blockingGet()

        // Shortening the v.gd link with is.gd makes a two-hop chain. Expanding lists each hop's
        // long link from the outside in, and the first hop already carries the final destination.
        val hops = repository.expandUrl(second).blockingGet()
        assertEquals(listOf(first, "http://example.net/end"), hops.map { it.longLink })
        assertEquals("http://example.net/end", hops.first().redirectDestination)
        assertEquals("http://example.net/end", repository.getRedirectUrl(second).blockingGet())
    }

    @Test
    fun hostStartingWithHttpIsNoScheme() {
        val short = shorten("http://example.org/three", Provider.YOURLS, YourlsProvider("mine", "httpd.test", StandInServer.DEFAULT_SIGNATURE)).blockingGet()

        assertTrue(short, short.startsWith("https://httpd.test/"))
        // The redirect is still found when the short link is given without its scheme.
        assertEquals("http://example.org/three", repository.getRedirectUrl(short.removePrefix("https://")).blockingGet())
    }

    @Test
    fun scanRatesTheHost() {
        // The rating is looked up by host, with or without a scheme; a host missing from the
        // ratings file gives UNKNOWN.
        assertEquals(ScanResult.EXCELLENT, repository.scanUrl("https://www.example.com/page").blockingGet())
        assertEquals(ScanResult.VERY_POOR, repository.scanUrl("malware.test/x").blockingGet())
        assertEquals(ScanResult.UNKNOWN, repository.scanUrl("http://unrated.test/").blockingGet())
    }

    @Test
    fun unknownShortLinkIsInvalid() {
        // Both a full URL and a bare host/path unknown to the server end in InvalidUrlException.
        repository.expandUrl("https://bit.ly/nothere").test().assertError(InvalidUrlException::class.java)
        repository.expandUrl("is.gd/nothere").test().assertError(InvalidUrlException::class.java)
    }

    @Test
    fun badYourlsSignatureIsRefused() {
        // The server refuses the wrong signature, and its message reaches the caller as the
        // exception's reason.
        shorten("http://example.com/", Provider.YOURLS, YourlsProvider("mine", "https://sho.rt/yourls-api.php", "wrong")).test()
                .assertError { it is StringMessageException && it.getReason() == "Please log in" }
    }

    @Test
    fun noNetworkFailsBeforeAnyRequest() {
        // With no active network info, shortening ends in NoInternetException.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        shorten("http://example.com/", Provider.IS_GD).test().assertError(NoInternetException::class.java)
    }
}
