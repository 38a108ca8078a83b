/*
 * Implements the top-up repository by chaining reactive sources. Precalculation, submission and
 * reloading each wait for private-data availability, fetch the private data, hand it to a remote
 * source, and then switch delivery to the scheduler from the provider. reloadTelraTor builds the
 * form data from the wallet's accounts plus the top-up payment providers and stores it in the form
 * cache. loadTelraTor only reads that cache back. The enabled flag and the limits come straight
 * from their sources, with no availability check.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.topup.TelraTorLoadingResponse
import app.topup.TopUpPrecalcRequest
import app.topup.TopUpPrecalcResponse
import app.topup.TopUpRepository
import app.topup.TopUpSubmitRequest
import app.forms.FormInput
import app.topup.TopUpSubmitResponse
import app.wallet5.WalletRepository
import app.payments2.PaymentProviderType
import payments.PaymentProvidersRequest
import payments2.TransactionCategory
import app.payments3.Currency2 as Currency
import suggestions.SuggestedValues
import app.currency2.LimitsProvider as SuggestedValuesSource
import transfer3.AmountPrecalcRepository
import data.topup.TopUpFormCache
import data.topup.TopUpSource
import app.terminal.providers.ProviderRepository
import schedulers.SchedulersProvider
import topup.TopUpRequestDto
import io.reactivex.Observable
import io.reactivex.Single

class TopUpRepositoryImpl(
    private val privateDataSource: PrivateDataSource,
    private val topUpSource: TopUpSource,
    private val walletSource: WalletRepository,
    private val mobApiPrecalcSource: AmountPrecalcRepository,
    private val paymentProvidersSource: ProviderRepository,
    private val telraTorDataCacheSource: TopUpFormCache,
    private val suggestedValuesSource: SuggestedValuesSource,
    private val schedulersProvider: SchedulersProvider
) : TopUpRepository {

    /**
     * Only the subscription is moved onto the provider's scheduler; values arrive on whatever
     * thread the private data source emits them.
     */
    override fun observeEnabled(): Observable<Boolean> =
        privateDataSource.observeTopUpEnabled()
            .subscribeOn(schedulersProvider.scheduler())

    override fun loadLimits(currency: Currency): Single<SuggestedValues> {
        // Limits are fetched without waiting for private-data availability; only the delivery of
        // the result is switched to the scheduler.
        return suggestedValuesSource.fetchLimits(currency)
            .observeOn(schedulersProvider.scheduler())
    }

    /**
     * Returns whatever the cache holds. The cache is written only by reloadTelraTor.
     */
    override fun loadTelraTor(): Single<TelraTorLoadingResponse> {
        return telraTorDataCacheSource.get()
    }

    override fun precalculate(request: TopUpPrecalcRequest): Single<TopUpPrecalcResponse> {
        // availabilityOnce gates the chain: privateDataOnce is requested only after it emits, and
        // an error there fails the Single before any precalc request is made.
        return privateDataSource.availabilityOnce()
            .flatMap {
                privateDataSource.privateDataOnce()
            }
            .flatMap {
                // Only providerId, currency and amount are taken from the request. In the mapped
                // response a null amountWithFee becomes an empty string through orEmpty.
                mobApiPrecalcSource.fetchPrecalc(it, TopUpRequestDto(request.providerId, request.currency, request.amount))
            }
            .map { TopUpPrecalcResponse(it.fee, it.amountWithFee.orEmpty(), it.topUpCurrency) }
            .observeOn(schedulersProvider.scheduler())
    }

    override fun submit(formData: FormInput): Single<TopUpSubmitResponse> {
        return privateDataSource.availabilityOnce()
            .flatMap {
                privateDataSource.privateDataOnce()
            }
            .flatMap {
                topUpSource.submitRequest(it, TopUpSubmitRequest(formData))
            }
            .observeOn(schedulersProvider.scheduler())

    }

    /**
     * The cache is written in doOnSuccess, so it is updated only after both the wallet load and
     * the provider load succeed; an error at any step leaves the cache unwritten for this call.
     */
    override fun reloadTelraTor(): Single<TelraTorLoadingResponse> {
        return privateDataSource.availabilityOnce()
            .flatMap {
                privateDataSource.privateData()
            }
            .flatMap {
                walletSource.get(WalletRepository.GetWalletArgs(it), true)
            }
            .map {
                // Only walletAccounts is set here; sourceProviders is filled in by the copy in the
                // next step.
                TelraTorLoadingResponse(it.walletAccounts)
            }
            .flatMap {
                // Card top-up providers are not offered in this form
                paymentProvidersSource.loadProviders(PaymentProvidersRequest(TransactionCategory.TOP_UP))
                    .map { paymentProviders ->
                        it.copy(sourceProviders = paymentProviders.filterNot { it.providerAlias == PaymentProviderType.FROM_CARD })
                    }
            }
            .doOnSuccess(telraTorDataCacheSource::put)
            .observeOn(schedulersProvider.scheduler())
            .subscribeOn(schedulersProvider.scheduler())
    }
}
