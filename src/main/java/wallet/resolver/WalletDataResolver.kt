/*
 * Turns a payment link or a phone number into wallet data asynchronously.
 */
package wallet.resolver

import io.reactivex.Single

interface WalletDataResolver{
    fun extractPhoneFromLink(link:String): Single<String>
    fun resolveWalletData(phone:String): Single<WalletDataResolingResult>
}
