package mail

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The wallet's e-mail address and its confirmation. Implemented by
 * app.wallet3.MailVerificationRepository.
 */
interface MailRepository {

    fun confirmMail(hashId: String, code: String): Completable

    fun observeMailData(): Observable<MailData>

    /** Sends the confirmation mail again; emits the new confirmation's id. */
    fun resendConfirmationMail(): Single<String>

    fun changeMail(mail: String): Single<String>

    fun getMail(): Single<String>

    /** As getMail, but reloads the wallet first. */
    fun refreshMail(): Single<String>

    data class MailData(val email: String, val isEmailValidated: Boolean)
}
