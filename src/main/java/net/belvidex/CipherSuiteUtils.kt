/*
 * Narrows a socket's enabled cipher suites to the suites this spec lists. A spec with no list
 * leaves the suites unchanged.
 */
package net.belvidex

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.internal.intersect

fun ConnectionSpec.intersectCipherSuites(
        socketEnabledCipherSuites: Array<String>
): Array<String> {
    val cipherSuitesIntersection =
            cipherSuites?.map { it.javaName }?.toTypedArray()?.let { enabledCipherSuites ->
                socketEnabledCipherSuites.intersect(
                        enabledCipherSuites,
                        compareBy<String> { it.substring(4) }.thenBy { it.length }
                )
            }
    return cipherSuitesIntersection ?: socketEnabledCipherSuites
}
