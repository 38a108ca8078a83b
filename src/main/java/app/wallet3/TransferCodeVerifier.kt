/*
 * Sends a payment's verification code and OTP channel to the transfer remote API and returns its
 * Completable, subscribed and unsubscribed on the io scheduler, without waiting for
 * availabilityOnce first.
 */
package app.wallet3

import app.payment12.PaymentCodeVerifier
import app.payments3.OtpChannel
import app.transfer4.TransferRemoteApi
import io.reactivex.Completable
import schedulers.SchedulersProvider

class TransferCodeVerifier(
    private val schedulersProvider: SchedulersProvider,
    private val talnoVioSource: TransferRemoteApi
) : PaymentCodeVerifier {

    override fun submitVerificationCode(paymentId: String, type: OtpChannel, code: String): Completable {
        return talnoVioSource.confirmPaymentToken(paymentId, type, code)
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }
}
