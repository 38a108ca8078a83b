package app.link2

import io.reactivex.Single

interface LinkShortenerApi {
    /**
     * The apiKey argument falls back to its default when a caller omits it.
     */
    @a01.f_2("links/tweetbot")
    fun shortLink(
        @a01.t_2("domain") domain: String,
        @a01.t_2("apiKey") apiKey: String = "YOUR_SHORT_IO_API_KEY",
        @a01.t_2("originalURL") fullLink: String
    ): Single<LinkShortenerResponseDto>
}
