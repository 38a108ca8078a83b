package app.topup.providers

import app.provider2.MobileServiceProvider
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Contract that should be implemented for loading payment providers.
 */
interface PaymentProviderRepository {

    /**
     * Loads a list of available payment providers for given [country].
     */
    fun loadProviders(country: Int): Single<List<MobileServiceProvider>>

    /**
     * Returns an observable of payment provider selection.
     */
    fun observeProviders(): Observable<MobileServiceProvider>

    /**
     * Selects the given [provider].
     */
    fun selectProvider(provider: MobileServiceProvider)
}
