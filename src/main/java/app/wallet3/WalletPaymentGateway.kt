/*
 * Bridges the wallet payment use case to the Google Pay repository. Creating a payment task,
 * parsing returned payment data and checking readiness are forwarded and subscribed on the
 * provider's scheduler.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.payment.auth.GooglePayRepository
import app.payments.gpay.GPayPaymentData
import app.payments.gpay.PaymentResult
import schedulers.SchedulersProvider
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import io.reactivex.Observable
import io.reactivex.Single
import walletpayment.PaymentRequest
import walletpayment.WalletPaymentUseCase

class WalletPaymentGateway(
    private val source: GooglePayRepository,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : WalletPaymentUseCase {

    /**
     * Each private-data update becomes a Unit; unlike the other methods, no scheduler is applied
     * here.
     */
    override fun observeWalletUnit(): Observable<Unit> {
        return privateDataSource
            .observeUpdates()
            .map { }
    }

    /**
     * Only the amount, currency and country code from the request reach the repository.
     */
    override fun createPaymentTask(request: PaymentRequest): Single<Task<PaymentData>> {
        return source.createPaymentRequest(request.amount,
            request.currency, request.countryCode)
            .subscribeOn(schedulersProvider.getScheduler())
    }

    override fun confirmPayment(data: PaymentData): Single<GPayPaymentData> {
        return source.parsePaymentDataAsync(data)
            .subscribeOn(schedulersProvider.getScheduler())
    }

    /**
     * A null methodId is passed to isReadyToPay as is.
     */
    override fun fetchPaymentMethod(methodId: String?): Single<PaymentResult> =
        source
            .isReadyToPay(methodId)
            .subscribeOn(schedulersProvider.getScheduler())
}
