package app.sms2

import io.reactivex.Observable
import io.reactivex.Single
import option.Option

/**
 * The SMS step of the sign-up: the codes the SMS brings, the code's confirmation (giving the
 * wallet's token), and what the wallet was invited with.
 */
interface SmsVerification {
    fun observeSmsCodes(): Observable<String>

    fun confirmSmsCode(tempToken: String, code: String, walletId: String): Single<String>

    fun getInviteInfo(apiToken: String): Single<Option<InviteInfo>>
}
