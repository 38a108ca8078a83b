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

/**
 * Implements CardPaymentApi. Every payment call waits for requirePrivateData. Create, repeat and
 * execute first start SMS code listening.
 */
class CardPaymentsRepository(
    private val cardPaymentsSource: WalletPaymentService,
    private val smsCodeSource: SmsCodeReceiver,
    private val suggestedValuesSource: LimitsProvider,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : CardPaymentApi {

    override fun calculatePayment(
        request: CardPaymentApi.CalculateCardPaymentRequest
    ): Single<CardPaymentApi.CardPaymentCalculation> {
        // calculatePayment is only subscribed after private data is available. A failure there
        // means no calculation request is made.
        return privateDataSource
            .requirePrivateData()
            .flatMap {
                cardPaymentsSource.calculatePayment(request)
            }
            .subscribeOn(schedulersProvider.io())
    }

    override fun confirmPayment(
        request: CardPaymentApi.ConfirmCardPaymentRequest
    ): Single<CardPaymentApi.ConfirmCardPaymentResult> {
        return privateDataSource
            .requirePrivateData()
            .flatMap {
                cardPaymentsSource.confirmPayment(request)
            }
            .subscribeOn(schedulersProvider.io())
    }

    override fun createPayment(
        request: CardPaymentApi.CardPaymentCalculation
    ): Single<CardPaymentApi.CardPaymentResult> {
        // andThen subscribes to the payment only after startListening completes. If listening
        // fails, the payment is never created.
        return smsCodeSource
            .startListening()
            .andThen(
                privateDataSource
                    .requirePrivateData()
                    .flatMap {
                        cardPaymentsSource.createPayment(request)
                    }
            )
            .subscribeOn(schedulersProvider.io())
    }

    override fun repeatPayment(paymentId: String): Completable {
        // The order matches createPayment: SMS listening completes before the repeat is sent.
        return smsCodeSource
            .startListening()
            .andThen(
                privateDataSource
                    .requirePrivateData()
                    .flatMapCompletable {
                        cardPaymentsSource.repeatPayment(paymentId)
                    }
            )
            .subscribeOn(schedulersProvider.io())
    }

    override fun executePayment(paymentId: String): Completable {
        // The order matches createPayment: SMS listening completes before the payment is executed.
        return smsCodeSource
            .startListening()
            .andThen(
                privateDataSource
                    .requirePrivateData()
                    .flatMapCompletable {
                        cardPaymentsSource.executePayment(paymentId)
                    }
            )
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Suggested values depend only on the currency, with no private-data check.
     */
    override fun getSuggestedValues(currency: Currency): Single<SuggestedValues> {
        return suggestedValuesSource.getSuggestedValues(currency)
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Codes come from smsCodeSource. Listening is started by createPayment, repeatPayment and
     * executePayment.
     */
    override fun observeSmsCode(): Observable<String> {
        return smsCodeSource
            .observeSmsCode()
            .subscribeOn(schedulersProvider.io())
    }
}
