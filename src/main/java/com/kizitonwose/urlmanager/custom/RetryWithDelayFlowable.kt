/*
 * Handler for RxJava's retryWhen: each error from the source maps either to a timer, which
 * resubscribes after delayMillis, or to an error that ends the stream. HTTP 4xx responses and the
 * listed exception types fail at once; any other error is retried until maxRetries is reached.
 */
package com.kizitonwose.urlmanager.custom

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException
import com.google.android.gms.auth.UserRecoverableAuthException
import com.kizitonwose.urlmanager.utils.InvalidUrlException
import com.kizitonwose.urlmanager.utils.OperationException
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.HttpException
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

class RetryWithDelayFlowable(private val maxRetries: Int, private val delayMillis: Int) : Function<Flowable<out Throwable>, Flowable<*>> {
    /**
     * Counts across all attempts and is never reset, so one instance should serve only one
     * subscription.
     */
    private var retryCount: Int = 0

    override fun apply(attempts: Flowable<out Throwable>): Flowable<*> {
        return attempts.flatMap(Function<Throwable, Flowable<out Any>> { throwable ->
            if (throwable is HttpException) {
                // We had an http error
                val statusCode = throwable.code()

                if (statusCode in 400..499) {
                    // http error, but operation should not be retried.
                    return@Function Flowable.error(throwable)
                }
            }

            // Example with maxRetries 3: the first two retryable errors raise the count to 1 and 2
            // and wait; the third raises it to 3, which is not below 3, so that error passes on
            // after two retries in all.
            if (throwable is OperationException ||
                    throwable is InvalidUrlException ||
                    throwable is URISyntaxException ||
                    throwable is UserRecoverableAuthException ||
                    throwable is GooglePlayServicesAvailabilityException) {
                Flowable.error(throwable)
            } else if (++retryCount < maxRetries) {
                // Retry after the delay.
                Flowable.timer(delayMillis.toLong(), TimeUnit.MILLISECONDS)
            } else
            // Max retries hit. Just pass the error along.
                Flowable.error(throwable)
        })
    }
}
