package faye.client

import bz0.z_2
import transport.DefaultBayeuxClient
import transport.HttpTransport

class FayeClientBuilder(private val serverUrl: String) {
    private var httpClient: z_2? = null
    private var listener: FayeClientListener? = null

    /**
     * A new z_2 is created when httpClient is null, and any listener is added before the client is
     * returned.
     */
    fun build(): BayeuxClient {
        val bayeuxClient = DefaultBayeuxClient(
            serverUrl,
            HttpTransport(
                httpClient
                    ?: z_2()
            )
        )
        listener?.let { bayeuxClient.addListener(it) }
        return bayeuxClient
    }
}
