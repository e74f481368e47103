/*
 * Helpers that connect third-party libraries to the app: a shake animation for views, fixed OkHttp
 * media types, and RxJava disposable management. disposeOnLifecycleEvent registers an anonymous
 * observer on the owner's lifecycle that disposes the receiver when the chosen event arrives.
 */
package com.kizitonwose.urlmanager

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.view.View
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import okhttp3.MediaType

/**
 * Plays the shake on this view for duration milliseconds after delay milliseconds; the defaults
 * give one second starting at once.
 */
fun View.shakeView(duration: Long = 1000L, delay: Long = 0L){
    //Uses Daimajia library
    YoYo.with(Techniques.Shake)
            .duration(duration)
            .delay(delay)
            .playOn(this)
}

/**
 * The non-null assertion throws if parsing fails, so callers always receive a non-null MediaType.
 */
fun getPlainTextMediaType() = MediaType.parse("text/plain")!!

fun getJsonMediaType() = MediaType.parse("application/json")!!

/**
 * Adds the [Disposable] to a [DisposableContainer].
 */
fun Disposable.addTo(container: DisposableContainer): Boolean {
    // Passes on the container's own result, so false means the container did not keep the
    // disposable.
    return container.add(this)
}

/**
 * Extension for disposing [Disposable] on a specific [Lifecycle.Event].
 * @param lifecycleOwner The [LifecycleOwner] to bind to.
 * @param disposeOnEvent The event when the disposable should be cancelled, default is ON_DESTROY.
 */
fun Disposable.disposeOnLifecycleEvent(lifecycleOwner: LifecycleOwner,
                             disposeOnEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) {

    with(lifecycleOwner) {
        lifecycle.addObserver(object: DefaultLifecycleObserver {
            // Removes the observer before disposing, so disposal runs once and the lifecycle stops
            // holding this observer.
            fun removeObserverAndDispose(lifecycleOwner: LifecycleOwner) {
                lifecycleOwner.lifecycle.removeObserver(this)
                dispose()
            }

            override fun onDestroy(lifecycleOwner: LifecycleOwner) {
               // Only ON_DESTROY, ON_STOP and ON_PAUSE have handlers, so any other event passed in
               // never triggers disposal here.
               if(disposeOnEvent == Lifecycle.Event.ON_DESTROY) removeObserverAndDispose(lifecycleOwner)
            }

            override fun onStop(lifecycleOwner: LifecycleOwner) {
                if(disposeOnEvent == Lifecycle.Event.ON_STOP) removeObserverAndDispose(lifecycleOwner)
            }

            override fun onPause(lifecycleOwner: LifecycleOwner) {
                if(disposeOnEvent == Lifecycle.Event.ON_PAUSE) removeObserverAndDispose(lifecycleOwner)
            }
        })
    }
}
