package referral

import app.datastate.Resource
import app.wallet.referral.CardTokenRequestState
import app.wallet.referral.Referral
import app.wallet.referral.RewardValues
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import option.Option
import payment.card.ExternalCard

/**
 * The referral program of the signed-in wallet: its link, card and reward values, the referral
 * card requests and their state, and the referrals made.
 */
interface ReferralRepository {

    fun getReferralData(): Observable<Resource<ReferralData>>

    fun createReferral(firstName: String, lastName: String, cardDetails: String): Single<String>

    fun fetchReferrals(): Single<List<Referral>>

    fun claim(id: String): Completable

    fun requestState(requestId: String): Single<CardTokenRequestState>

    /** The wallet's referral link (empty without one), its referral card if any, and the rewards. */
    data class ReferralData(
        val url: String,
        val card: Option<ExternalCard>,
        val rewardValues: RewardValues
    )
}
