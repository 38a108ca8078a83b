/*
 * An OkHttp interceptor that computes header values on every request. For each name and suspend
 * supplier it blocks to get the value, skips null or blank results, removes non-ASCII characters
 * and adds the header before the request proceeds.
 */
package net.selrelio

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import java.text.Normalizer

class HeaderInterceptor(
    private val headers: Set<Pair<String, suspend () -> String?>>
) : Interceptor {

    private fun stripNonAscii(headerValue: String): String {
        // NFD splits an accented letter into a base letter and a combining mark, so "é" ends up as
        // "e" after the removal instead of vanishing.
        val normalized = Normalizer.normalize(headerValue, Normalizer.Form.NFD)
        return normalized.replace("[^\\p{ASCII}]".toRegex(), "")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((first, second) in headers) {
            // runBlocking holds the OkHttp thread until the supplier returns. The blank check runs
            // before stripping, so a value made only of non-ASCII characters is still added as an
            // empty header.
            runBlocking { second() }
                ?.takeIf(String::isNotBlank)
                ?.let(::stripNonAscii)?.let { builder.addHeader(first, it) }
        }
        return chain.proceed(builder.build())
    }
}
