/*
 * Turns a link opened with this app into a plain-text share for ShareReceiverActivity. It reuses
 * the incoming intent, starts it in a fresh task and then closes.
 */
package com.kizitonwose.urlmanager.feature.sharereceive

import android.content.Intent
import android.os.Bundle
import com.kizitonwose.urlmanager.base.TransparentActivity

class OpenWithActivity : TransparentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.setClass(this, ShareReceiverActivity::class.java)
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, intent.dataString)
        intent.type = "text/plain"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
