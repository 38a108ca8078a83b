/*
 * Builds a DefaultBayeuxClient for the server URL over an HttpTransport, then registers the held
 * listener, if any, on the new client.
 */
package faye.client

import okhttp3.OkHttpClient
import transport.DefaultBayeuxClient
import transport.HttpTransport

class FayeClientBuilder(private val serverUrl: String) {
    private var httpClient: OkHttpClient? = null
    private var listener: FayeClientListener? = null

    fun build(): BayeuxClient {
        // When no OkHttpClient is held, a fresh default one is created for each build call.
        val bayeuxClient = DefaultBayeuxClient(
            serverUrl,
            HttpTransport(
                httpClient
                    ?: OkHttpClient()
            )
        )
        listener?.let { bayeuxClient.addListener(it) }
        return bayeuxClient
    }
}
