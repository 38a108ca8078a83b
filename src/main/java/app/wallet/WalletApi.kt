/*
 * RxJava contract for loading a wallet's referrals, its optional referrer card and the referral
 * reward values.
 */
package app.wallet

import app.wallet.referral.Referral
import app.wallet.referral.RewardValues
import io.reactivex.Single
import option.Option
import payment.card.ExternalCard

interface WalletApi {
    fun getReferrals(walletId: String): Single<List<Referral>>
    fun getReferrerCard(walletId: String): Single<Option<ExternalCard>>
    fun getRewardValues(): Single<RewardValues>
}
