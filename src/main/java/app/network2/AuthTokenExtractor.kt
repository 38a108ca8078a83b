/*
 * Reads the JWT_ACCESS_TOKEN cookie from a Retrofit response's headers, once against the restapi
 * host and once against the terminal host, and throws AuthCookiesNotFoundException when it is
 * absent.
 */
package app.network2

import com.zallavo.data.sources.rest.AuthCookiesNotFoundException
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Response

/**
 * Extracts JWT_ACCESS_TOKEN cookie from response headers.
 */
internal fun extractAccessToken(response: Response<*>): String {
    // parseAll reads only the Set-Cookie headers and drops cookies whose domain does not fit this
    // URL's host; the first cookie with the name wins.
    val cookie = Cookie.parseAll(
        "https://restapi.payments.example/api/v1/".toHttpUrl(),
        response.headers()
    ).firstOrNull { it.name == "JWT_ACCESS_TOKEN" }
    return cookie?.value ?: throw AuthCookiesNotFoundException
}

/**
 * Extracts JWT_ACCESS_TOKEN cookie from terminal API response headers.
 */
internal fun extractTerminalAccessToken(response: Response<*>): String {
    val cookie = Cookie.parseAll(
        "https://terminal.payments.example/api/v2/".toHttpUrl(),
        response.headers()
    ).firstOrNull { it.name == "JWT_ACCESS_TOKEN" }
    return cookie?.value ?: throw AuthCookiesNotFoundException
}
