/*
 * Implements the withdrawal repository over several sources, each call running on the io
 * scheduler. loadForm gathers source accounts from the wallet and destination providers for a
 * category, then emits the result into the ResponseStream. loadDefaultForm reads that same stream,
 * so it relies on a loadForm having run. precalculate and submit first wait for private-data
 * availability and then pass the private data to their remote calls.
 */
package app.wallet3

import io.reactivex.Observable
import io.reactivex.Single
import app.payments3.Currency2 as Currency
import app.payments2.PaymentProviderType
import app.terminal.providers.ProviderRepository
import payments.PaymentProvidersRequest
import transfer3.AmountPrecalcRepository
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import app.sms.SmsCodeReceiver
import app.currency2.LimitsProvider
import suggestions.SuggestedValues
import topup.TopUpRequestDto
import app.wallet5.WalletRepository
import app.withdrawal.WithdrawalFormLoadingRequest
import app.withdrawal.WithdrawalFormLoadingResponse
import app.withdrawal.WithdrawalPrecalcRequest
import app.withdrawal.WithdrawalPrecalcResponse
import app.withdrawal.WithdrawalSubmitRequest
import app.withdrawal.WithdrawalSubmitResponse
import app.withdrawal2.WithdrawalFormData
import app.paymentlink.resolve.LinkResolver
import app.paymentlink.resolve.ResponseStream

internal class WithdrawalRepository(
    private val privateDataSource: PrivateDataSource,
    private val paymentProvidersSource: ProviderRepository,
    private val withdrawalFormDataCacheSource: ResponseStream,
    private val walletSource: WalletRepository,
    private val mobApiPrecalcSource: AmountPrecalcRepository,
    private val withdrawalSource: LinkResolver,
    private val smsCodeSource: SmsCodeReceiver,
    private val suggestedValuesSource: LimitsProvider,
    private val schedulersProvider: SchedulersProvider
) : app.withdrawal.WithdrawalRepository {

    override fun observeAvailability(): Observable<Boolean> {
        // Unlike the other calls, this exposes the availability stream itself rather than waiting
        // for a single emission.
        return privateDataSource.observeAvailability()
            .subscribeOn(schedulersProvider.io())
    }

    override fun loadSuggestedValues(currency: Currency): Single<SuggestedValues> {
        return suggestedValuesSource.fetchLimits(currency)
            .subscribeOn(schedulersProvider.io())
    }

    override fun loadDefaultForm(): Single<WithdrawalFormLoadingResponse> {
        // Returns whatever loadForm last emitted into this stream.
        return withdrawalFormDataCacheSource.get()
            .subscribeOn(schedulersProvider.io())
    }

    override fun precalculate(request: WithdrawalPrecalcRequest): Single<WithdrawalPrecalcResponse> {
        // Uses requestPrivateData, as submit does, whereas loadForm uses fetchPrivateData. The
        // private data is passed as auth.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.requestPrivateData() }
            .flatMap { mobApiPrecalcSource
                .fetchPrecalc(auth = it, request = TopUpRequestDto(
                    providerId = request.providerAlias.providerId,
                    amount = request.amount,
                    balance = request.currency
                ))
            }
            .map { WithdrawalPrecalcResponse(
                fee = it.fee,
                total = it.amountWithFee.orEmpty(),
                currency = it.topUpCurrency
            ) }.subscribeOn(schedulersProvider.io())
    }

    override fun submit(formData: WithdrawalFormData): Single<WithdrawalSubmitResponse> {
        // Waits for the SMS receiver's completion before requesting private data. If that step
        // errors, the withdrawal is never resolved.
        return smsCodeSource.observeCompletion()
            .andThen(
                privateDataSource.availabilityOnce()
                    .flatMap { privateDataSource.requestPrivateData() }
            )
            .flatMap { withdrawalSource.resolve(it, WithdrawalSubmitRequest(formData)) }
            .subscribeOn(schedulersProvider.io())
    }

    override fun loadForm(request: WithdrawalFormLoadingRequest): Single<WithdrawalFormLoadingResponse> {
        // Runs in order: availability, private data, wallet with the flag true, then providers for
        // request.category. The wallet's accounts become sourceAccounts before the providers are
        // added, and an error at any step skips the rest.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMap { walletSource.get(WalletRepository.GetWalletArgs(it), true) }
            .map { WithdrawalFormLoadingResponse(sourceAccounts = it.walletAccounts) }
            .flatMap { response ->
                paymentProvidersSource.loadProviders(
                    PaymentProvidersRequest(
                        category = request.category
                    )
                ).map {
                    // Internal and card transfer providers are left out of the destinations
                    val filteredList = it.filter { item -> item.providerAlias != PaymentProviderType.TO_INTERNAL
                        && item.providerAlias != PaymentProviderType.TO_CARD }

                    // copy keeps the sourceAccounts from the wallet step and only fills in the
                    // destinations.
                    response.copy(destinationProviders = filteredList)
                }
            }
            .doOnSuccess(withdrawalFormDataCacheSource::emit)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())
    }
}
