/*
 * Declares a contract for submitting a payment's verification code asynchronously, via RxJava
 * Completable.
 */
package app.payment12

import io.reactivex.Completable
import app.payments3.OtpChannel

interface PaymentCodeVerifier {
    
    fun submitVerificationCode(paymentId: String, type: OtpChannel, code: String): Completable
}
