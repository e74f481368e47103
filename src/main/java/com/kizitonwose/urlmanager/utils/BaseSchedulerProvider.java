/*
 * Supplies RxJava schedulers for main-thread work and for I/O work.
 */
package com.kizitonwose.urlmanager.utils;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {
    Scheduler mainThreadScheduler();

    Scheduler ioScheduler();
}
