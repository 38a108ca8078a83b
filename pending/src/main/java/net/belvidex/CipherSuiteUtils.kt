package net.belvidex

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.internal.intersect

fun ConnectionSpec.intersectCipherSuites(
        socketEnabledCipherSuites: Array<String>
): Array<String> {
    // A null spec list keeps the socket's suites as they are. An empty intersection is returned
    // empty, not replaced.
    val cipherSuitesIntersection =
            cipherSuitesAsString?.let { enabledCipherSuites ->
                socketEnabledCipherSuites.intersect(
                        enabledCipherSuites,
                        CipherSuite.ORDER_BY_NAME
                )
            }
    return cipherSuitesIntersection ?: socketEnabledCipherSuites
}
