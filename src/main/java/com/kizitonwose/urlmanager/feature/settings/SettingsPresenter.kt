/*
 * Drives the settings screen. It loads custom YOURLS providers and shows their names after the
 * reserved ones. It runs Google and Bitly sign-in on the io scheduler and turns each outcome into
 * one view state. Clearing the cache and history goes straight to the data source. A bus
 * subscription made once at construction calls start again whenever a CustomProviderUpdated
 * message arrives, and it stays active until stop clears it.
 */
package com.kizitonwose.urlmanager.feature.settings

import com.evernote.android.state.State
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException
import com.google.android.gms.auth.UserRecoverableAuthException
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class SettingsPresenter(private val view: SettingsContract.View,
                        private val source: DataSource,
                        private val scheduler: BaseSchedulerProvider,
                        private val reservedProviders: List<String>) : SettingsContract.Presenter {

    /**
     * Holds the bus subscription made in init; stop clears it.
     */
    private val disposables = CompositeDisposable()

    @State
    var customProviders = arrayListOf<YourlsProvider>()

    init {
        // With LATEST, only the newest pending update is kept when updates arrive faster than they
        // are handled.
        RxBus.getMessageRelay().ofType(BusMessage.CustomProviderUpdated::class.java)
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe { start() }
                .addTo(disposables)
    }


    override fun start() {
        // No schedulers are applied here, and the empty error handler means a failed load leaves
        // the list and view as they were.
        source.getYourlsProviders().subscribe({ providers ->
            customProviders.clear()
            // Clearing and refilling keeps the same list instance that the @State field refers to.
            customProviders.addAll(providers)
            view.showProviderNames(collectProviderNames())
        }, { })
    }

    override fun signInGoogle(email: String) {
        view.showProgress(true)
        source.signInGoogle(email)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .subscribe({
                    view.showProgress(false)
                    view.showGoogleSignedIn() }, { throwable ->
                    view.showProgress(false)
                    // A Play Services problem shows an error with its status code, and a
                    // recoverable auth error launches its intent so the user can grant access. Any
                    // other error shows permission denied.
                    when (throwable) {
                        is GooglePlayServicesAvailabilityException -> view.showPlayServicesError(throwable.connectionStatusCode)
                        is UserRecoverableAuthException -> view.startIntentForResult(throwable.intent)
                        else -> view.showPermissionDenied()
                    }
                    Timber.e(throwable)
                })
    }

    override fun signInBitly(usernameOrEmail: String, password: String) {
        view.showProgress(true)
        source.signInBitly(usernameOrEmail, password)
                .subscribeOn(scheduler.ioScheduler())
                .observeOn(scheduler.mainThreadScheduler())
                .subscribe({ response ->
                    view.showProgress(false)
                    // A non-null access token means success. Otherwise statusTxt separates wrong
                    // credentials from other failures, which show the signed-out state.
                    if (response.data.accessToken != null) {
                        view.showBitlySignedIn()
                    } else {
                        if (response.statusTxt == "INVALID_LOGIN") {
                            view.showAuthFailed()
                        } else {
                            view.showSignedOut()
                        }
                    } },
                        { throwable ->
                    Timber.e(throwable)
                    view.showProgress(false)
                    // Network or parsing errors also fall back to the signed-out state.
                    view.showSignedOut()
                })
    }

    override fun stop() {
        disposables.clear()
    }

    override fun clearExpandCache() {
        source.clearExpandCache()
    }

    override fun clearExpandHistory() {
        source.clearAllHistory()
    }

    override fun clearHistory() {
        source.clearAllLinks()
    }


    /**
     * @return the reserved provider names followed by the names of the custom providers
     */
    private fun collectProviderNames(): List<String> {
        // Copies the list so the injected reservedProviders are never modified. For example,
        // reserved [A, B] plus a custom provider named C gives [A, B, C].
        val result = reservedProviders.toMutableList()
        result.addAll(customProviders.map(YourlsProvider::name))
        return result
    }

}
