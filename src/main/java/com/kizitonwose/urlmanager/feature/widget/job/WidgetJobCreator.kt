/*
 * Maps the tag "widget_update_job" to a new WidgetSyncJob; any other tag gives null, meaning this
 * creator does not handle it.
 */
package com.kizitonwose.urlmanager.feature.widget.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class WidgetJobCreator : JobCreator {
    override fun create(tag: String): Job? {
        when (tag) {
            "widget_update_job" -> return WidgetSyncJob()
            else -> return null
        }
    }
}
