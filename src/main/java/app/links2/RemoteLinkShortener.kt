/*
 * Shortens links through LinkShortenerApi and expands them by requesting the short URL with a
 * plain OkHttp client.
 */
package app.links2

import android.content.Context
import com.zallavo.wallet.R
import io.reactivex.Single
import app.link2.LinkShortenerApi
import okhttp3.OkHttpClient
import okhttp3.Request

class RemoteLinkShortener(
    private val context: Context,
    private val plainHttpClient: OkHttpClient,
    private val linkShortenerApi: LinkShortenerApi
) : LinkShortener {

    /**
     * Uses the short domain from string resources, and any error emitted by the API call is
     * replaced by the original fullLink.
     */
    override fun shortenLink(fullLink: String) =
        linkShortenerApi.shortLink(context.getString(R.string.SHORT_DOMAIN_NAME), fullLink = fullLink)
            .map { it.secureShortUrl }
            .onErrorReturn { fullLink }

    override fun expandLink(shortLink: String): Single<String> {
        // The blocking call runs only on subscription, and a network failure or an invalid URL
        // surfaces as onError.
        return Single.fromCallable {
            val request = Request.Builder()
                .url(shortLink)
                .build()
            // the expanded link is the URL of the request that produced the final response
            return@fromCallable plainHttpClient.newCall(request).execute().use { it.request.url.toString() }
        }
    }
}
