/*
 * Implements PasswordResetApi by forwarding each call to one collaborator and moving its work onto
 * the io scheduler. observeResets depends on the SMS receiver, confirmReset on the confirmation
 * repository, and the verify, request and status calls on AuthApi. Request and confirmation ids
 * pass through unchanged, so callers must carry the ids returned by earlier steps into later ones.
 * The formatter, private-data and wallet dependencies are held but not used by any method here.
 */
package app.wallet3

import io.reactivex.Observable
import io.reactivex.Single
import app.auth.remote.AuthApi
import app.payments3.PasswordResetConfirmation
import app.payments3.PasswordResetStatus
import app.confirmation.remote.ConfirmationRepository
import phone2.PhoneFormatter
import app.crypto2.PrivateDataSource
import app.password.PasswordResetApi
import schedulers.SchedulersProvider
import app.sms.SmsCodeReceiver
import app.wallet5.WalletRepository

class PasswordResetInteractor(
    private val passwordResetSource: ConfirmationRepository,
    private val smsCodeSource: SmsCodeReceiver,
    private val phoneNumberFormatterSource: PhoneFormatter,
    private val loginSource: AuthApi,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val schedulersProvider: SchedulersProvider
) : PasswordResetApi {

    override fun observeResets(): Observable<String> {
        // Codes are subscribed only after observeCompletion completes. If that Completable errors,
        // the Observable errors without ever reading codes, and if it never completes, no code is
        // emitted.
        return smsCodeSource.observeCompletion()
            .andThen(smsCodeSource.observeCodes())
            .subscribeOn(schedulersProvider.io())
    }

    override fun confirmReset(requestId: String, confirmationId: String): Single<String> {
        // The same requestId and confirmationId pair is what verifyResetCode later sends along
        // with the user's code.
        return passwordResetSource.fetchConfirmation(requestId, confirmationId)
            .subscribeOn(schedulersProvider.io())
    }

    override fun verifyResetCode(
        requestId: String,
        confirmationId: String,
        code: String
    ): Single<String> {
        // The server checks the code against the request and confirmation ids, and the resulting
        // string is passed back unchanged.
        return loginSource.confirmPasswordReset(requestId, confirmationId, code)
            .subscribeOn(schedulersProvider.io())
    }

    override fun getResetRequest(passwordResetRequestId: String): Single<PasswordResetConfirmation> {
        return loginSource.getPasswordResetRequest(passwordResetRequestId)
            .subscribeOn(schedulersProvider.io())
    }

    override fun getResetStatus(passwordResetRequestId: String): Single<PasswordResetStatus> {
        return loginSource.getPasswordResetStatus(passwordResetRequestId)
            .subscribeOn(schedulersProvider.io())
    }
}
