/*
 * Exposes payment providers and an enabled flag, both tied to the private data source and
 * subscribed on the io scheduler. The flag mirrors that source's availability stream, and
 * providers load only after a one-shot availability check succeeds.
 */
package app.wallet3

import io.reactivex.Observable
import io.reactivex.Single
import app.payments2.PaymentMethod
import payments.PaymentProvidersRequest
import payments.PaymentProvidersSource
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.terminal.providers.ProviderRepository
import schedulers.SchedulersProvider

class PaymentMethodsRepository(
    private val paymentMethodsSource: ProviderRepository,
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider
) : PaymentProvidersSource {
    override fun observeEnabled(): Observable<Boolean> =
        privateDataSource
            .observeAvailability()
            .subscribeOn(schedulersProvider.io())

    /**
     * If availabilityOnce fails, the Single fails with that error and loadProviders is never
     * called; the emitted availability value is ignored.
     */
    override fun fetchProviders(request: PaymentProvidersRequest): Single<List<PaymentMethod>> =
        privateDataSource.availabilityOnce().flatMap { paymentMethodsSource.loadProviders(request) }
            .subscribeOn(schedulersProvider.io())
}
