/*
 * Code that needs the service hosts redirected reads StandIn.server first. The lazy value either
 * adopts the URL already in the ServiceHost property or starts a server and publishes its URL
 * there.
 */
package com.kizitonwose.urlmanager

import com.kizitonwose.urlmanager.data.source.remote.ServiceHost
import standin.StandInServer
import java.nio.file.Paths

/**
 * The stand-in server, started once for the test JVM, with the app's service hosts pointed at it. Robolectric
 * loads this class anew in each sandbox, so the running server is found through the JVM-wide setting.
 */
object StandIn {
    class Server(private val url: String) {
        fun baseUrl() = url
    }

    val server: Server by lazy {
        // Port 0 lets the system pick a free port.
        Server(System.getProperty(ServiceHost.PROPERTY) ?: StandInServer(0, Paths.get("stubs/service-server/wot-ratings.txt"),
                StandInServer.DEFAULT_SIGNATURE).run {
            start()
            baseUrl().also { System.setProperty(ServiceHost.PROPERTY, it) }
        })
    }
}
