/*
 * Loads the mobile service providers for a country from a page loader. It also broadcasts the
 * provider the user selects to anyone observing.
 */
package app.provider3

import app.terminal.fees.PageLoaderBase
import io.reactivex.Observable
import io.reactivex.Single
import com.jakewharton.rxrelay2.PublishRelay
import app.provider2.MobileServiceProvider
import schedulers.SchedulersProvider
import app.topup.providers.PaymentProviderRepository

class ProviderRepository(
    private val source: PageLoaderBase,
    private val schedulersProvider: SchedulersProvider
) : PaymentProviderRepository {
    /**
     * Serialized so selectProvider can be called from any thread. A PublishRelay holds no value,
     * so observers see only the selections made after they subscribe.
     */
    private val selectionRelay = PublishRelay.create<MobileServiceProvider>().toSerialized()

    override fun observeProviders(): Observable<MobileServiceProvider> = selectionRelay.hide()

    override fun loadProviders(country: Int): Single<List<MobileServiceProvider>> {
        return source
            .get(country)
            .observeOn(schedulersProvider.io())
            .subscribeOn(schedulersProvider.io())
    }

    override fun selectProvider(provider: MobileServiceProvider) {
        selectionRelay.accept(provider)
    }

}
