/*
 * Confirms payments through the payment service and ties status lookups and code delivery to the
 * SMS receiver's completion signal. confirmPayment and getPaymentStatus first wait for
 * availabilityOnce, and all methods subscribe on the io scheduler.
 */
package app.wallet3

import paymentconfirmation.PaymentConfirmationSource
import app.payment4.PaymentService
import app.sms.SmsCodeReceiver
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import schedulers.SchedulersProvider

class PaymentConfirmationRepository(
    private val paymentsSource: PaymentService,
    private val smsCodeSource: SmsCodeReceiver,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
) : PaymentConfirmationSource {

    override fun confirmPayment(
        paymentIdHash: String,
        confirmationId: String,
        code: String,
    ): Completable {
        return privateDataSource.availabilityOnce()
            .flatMapCompletable { paymentsSource.confirmPayment(paymentIdHash, confirmationId, code) }
            .subscribeOn(schedulersProvider.io())
    }

    override fun getPaymentStatus(
        paymentIdHash: String,
        confirmationId: String,
    ): Single<String> {
        // The payment token is requested only after observeCompletion completes. If that
        // Completable never completes, getPaymentToken is never called. If it errors, the Single
        // fails.
        return privateDataSource.availabilityOnce()
            .flatMapCompletable { smsCodeSource.observeCompletion() }
            .andThen(paymentsSource.getPaymentToken(paymentIdHash, confirmationId))
            .subscribeOn(schedulersProvider.io())
    }

    override fun observeSmsCode(): Observable<String> {
        // No codes are emitted until observeCompletion completes.
        return smsCodeSource.observeCompletion()
            .andThen(smsCodeSource.observeCodes())
            .subscribeOn(schedulersProvider.io())
    }
}
