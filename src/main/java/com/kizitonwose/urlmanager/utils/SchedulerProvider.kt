/*
 * Hands out one process-wide holder of the RxJava I/O scheduler and the Android main-thread
 * scheduler, reached through getInstance because the constructor is private. Both schedulers are
 * read once when the holder is built and then returned unchanged.
 */
package com.kizitonwose.urlmanager.utils

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerProvider private constructor() : BaseSchedulerProvider {
    private val ioScheduler: Scheduler = Schedulers.io()
    private val mainThreadScheduler: Scheduler = AndroidSchedulers.mainThread()

    override fun ioScheduler(): Scheduler {
        return ioScheduler
    }

    override fun mainThreadScheduler(): Scheduler {
        return mainThreadScheduler
    }


    companion object {
        private var instance: SchedulerProvider? = null

        private fun storeInstance(provider: SchedulerProvider) {
            instance = provider
        }

        private fun currentInstance(): SchedulerProvider? {
            return instance
        }

        /**
         * The lock covers the whole check-then-create, so two threads calling at once cannot each
         * build and store their own instance.
         */
        @Synchronized
        fun getInstance(): SchedulerProvider {
            var provider: SchedulerProvider? = currentInstance()

            if (provider == null) {
                provider = SchedulerProvider()
                storeInstance(provider)
            }

            return provider

        }
    }

}
