package com.kizitonwose.urlmanager

import com.kizitonwose.urlmanager.data.source.remote.ServiceHost
import standin.StandInServer
import java.nio.file.Paths

/** The stand-in server, started once for the test JVM, with the app's service hosts pointed at it. */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer(0, Paths.get("stubs/service-server/wot-ratings.txt"), StandInServer.DEFAULT_SIGNATURE).apply {
            start()
            System.setProperty(ServiceHost.PROPERTY, baseUrl())
        }
    }
}
