/*
 * Declares a Retrofit GET call that sends a domain, an API key and a full link as query parameters
 * and emits one parsed response.
 */
package app.link2

import io.reactivex.Single

interface LinkShortenerApi {
    @retrofit2.http.GET("links/tweetbot")
    fun shortLink(
        @retrofit2.http.Query("domain") domain: String,
        @retrofit2.http.Query("apiKey") apiKey: String = "YOUR_SHORT_IO_API_KEY",
        @retrofit2.http.Query("originalURL") fullLink: String
    ): Single<LinkShortenerResponseDto>
}
