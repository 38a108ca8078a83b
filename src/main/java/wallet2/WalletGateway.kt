/*
 * Defines the email verification calls a wallet needs: one that completes without a value, and two
 * that each emit a single string.
 */
package wallet2

import io.reactivex.Completable
import io.reactivex.Single

interface WalletGateway {
    fun submitVerificationCode(hashId: String, code: String) : Completable
    fun fetchAccountId(walletId: String) : Single<String>
    fun fetchAccountByMail(walletId: String, mail: String) : Single<String>
}
