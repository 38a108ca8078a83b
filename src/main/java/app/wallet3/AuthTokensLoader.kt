/*
 * Supplies a pair of token strings: it waits for availabilityOnce() on the private data source to
 * succeed, then fetches the tokens, all subscribed on the provider's scheduler.
 */
package app.wallet3

import app.credentials.PairProvider
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import io.reactivex.Single

class AuthTokensLoader(
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider
) : PairProvider {

    override fun load(): Single<Pair<String, String>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getTokens() }
            .subscribeOn(schedulersProvider.getScheduler())
    }
}
