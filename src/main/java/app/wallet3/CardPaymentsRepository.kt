/*
 * Exposes card payment calculation, creation, status and SMS code streams by delegating to the
 * payment service, the SMS code receiver and the limits provider. Every method subscribes on the
 * io scheduler, so each delegated call starts off the caller's thread. Most operations first run
 * requirePrivateData and reach the payment service only through flatMap once it succeeds. Creation
 * and the two paymentId operations also wait for the SMS receiver's completion first, so the order
 * is SMS completion, then private data, then the service call.
 */
package app.wallet3

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.payment.card.CardPaymentApi
import app.payments3.Currency2 as Currency
import suggestions.SuggestedValues
import app.crypto2.PrivateDataSource
import app.crypto2.requirePrivateData
import app.payment6.WalletPaymentService
import app.sms.SmsCodeReceiver
import app.currency2.LimitsProvider
import schedulers.SchedulersProvider

class CardPaymentsRepository(
    private val cardPaymentsSource: WalletPaymentService,
    private val smsCodeSource: SmsCodeReceiver,
    private val suggestedValuesSource: LimitsProvider,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : CardPaymentApi {

    /**
     * The quote request is built only after requirePrivateData emits. If that Single fails,
     * requestQuote is never subscribed and the caller gets the same error.
     */
    override fun calculateCardPayment(
        request: CardPaymentApi.CalculateCardPaymentRequest
    ): Single<CardPaymentApi.CardPaymentCalculation> {
        return privateDataSource
            .requirePrivateData()
            .flatMap {
                cardPaymentsSource.requestQuote(request)
            }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * This follows the same gate as the calculation: the request is passed unchanged to
     * getPaymentStatus only after private data is available.
     */
    override fun confirmCardPayment(
        request: CardPaymentApi.ConfirmCardPaymentRequest
    ): Single<CardPaymentApi.ConfirmCardPaymentResponse> {
        return privateDataSource
            .requirePrivateData()
            .flatMap {
                cardPaymentsSource.getPaymentStatus(request)
            }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * andThen subscribes to the private data Single only after observeCompletion completes. If the
     * completion errors, neither the private data check nor createPayment runs.
     */
    override fun createCardPayment(
        request: CardPaymentApi.CardPaymentCalculation
    ): Single<CardPaymentApi.CreateCardPaymentResponse> {
        return smsCodeSource
            .observeCompletion()
            .andThen(
                privateDataSource
                    .requirePrivateData()
                    .flatMap {
                        cardPaymentsSource.createPayment(request)
                    }
            )
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * This has the same SMS-then-private-data order as creation. flatMapCompletable turns the
     * gated result into a Completable, and paymentId is forwarded unchanged to the service.
     */
    override fun removePayment(paymentId: String): Completable {
        return smsCodeSource
            .observeCompletion()
            .andThen(
                privateDataSource
                    .requirePrivateData()
                    .flatMapCompletable {
                        cardPaymentsSource.cancelPayment(paymentId)
                    }
            )
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * paymentId reaches the service only after both the SMS completion and the private data check
     * succeed. Any error in either step ends this Completable before the service is called.
     */
    override fun cancelPayment(paymentId: String): Completable {
        return smsCodeSource
            .observeCompletion()
            .andThen(
                privateDataSource
                    .requirePrivateData()
                    .flatMapCompletable {
                        cardPaymentsSource.confirmPayment(paymentId)
                    }
            )
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * This is the only call not gated by private data or SMS completion. The currency goes
     * straight to fetchLimits.
     */
    override fun getExchangeRate(currency: Currency): Single<SuggestedValues> {
        return suggestedValuesSource.fetchLimits(currency)
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Each emitted String comes from the SMS receiver's code stream. subscribeOn only moves the
     * subscription to io and does not change which codes are emitted.
     */
    override fun observeUpdates(): Observable<String> {
        return smsCodeSource
            .observeCodes()
            .subscribeOn(schedulersProvider.io())
    }
}
