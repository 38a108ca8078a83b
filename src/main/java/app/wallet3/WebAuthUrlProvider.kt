/*
 * Emits a web login URL each time private data updates. A fresh REST API token is fetched per
 * update and placed in the token query parameter of a URL on the configured WEB_HOST.
 */
package app.wallet3

import android.content.Context
import app.crypto2.PrivateDataSource
import schedulers.SchedulersProvider
import navigation.PageUrlSource
import com.zallavo.wallet.R
import io.reactivex.Observable
import org.slf4j.LoggerFactory

class WebAuthUrlProvider(
    private val context: Context,
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider
) : PageUrlSource {

    private val logger = LoggerFactory.getLogger(toString())

    override fun observeUrl(): Observable<String> {
        // flatMapSingle keeps every update's token request running, so when requests overlap, URLs
        // come out in completion order.
        return privateDataSource.observeUpdates()
            .flatMapSingle { privateDataSource.getRestApiToken() }
            .map { authToken ->
                logger.debug("Private data storage; get (RestApiToken) from WorldWideDataRepository")
                "https://${context.getString(R.string.WEB_HOST)}/en/auth?display=webview&token=$authToken"
            }
            .subscribeOn(schedulersProvider.getScheduler())
    }
}
