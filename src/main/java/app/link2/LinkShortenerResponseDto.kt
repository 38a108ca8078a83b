/*
 * Carries the short URL that Gson reads from the response; equality, hash and text all rest on it.
 */
package app.link2

import com.google.gson.annotations.SerializedName

class LinkShortenerResponseDto {
    /**
     * Reading this before Gson sets it throws, and equals, hashCode and toString all read it.
     */
    @SerializedName("secureShortURL") lateinit  var secureShortUrl: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkShortenerResponseDto) return false

        if (secureShortUrl != other.secureShortUrl) return false

        return true
    }

    override fun hashCode(): Int {
        return secureShortUrl.hashCode()
    }

    override fun toString(): String {
        return "LinkShortenerResponseDto(secureShortURL=${secureShortUrl})"
    }
}
