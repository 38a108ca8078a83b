/*
 * Defines every input the referral screen's MVI loop accepts, from user taps like copy, share and
 * card clicks to screen lifecycle signals and loaded data.
 */
package referral2

import app.mvi.Action
import payment.card.ExternalCard
import app.wallet.referral.RewardValues

sealed class ReferralAction : Action {
    data object InitRef : ReferralAction()
    data object Back : ReferralAction()
    data object Terms : ReferralAction()
    data object AllReferrals : ReferralAction()
    data object Copy : ReferralAction()
    data object Share : ReferralAction()
    data object Resume : ReferralAction()
    data object CardClicked : ReferralAction()
    data object View: ReferralAction()
    /**
     * Carries the same four values as ReferralState, so a reducer can copy them across field by
     * field.
     */
    data class ReferralData(
        val url: String,
        val card: ExternalCard?,
        val loading: Boolean,
        val reward: RewardValues
    ) : ReferralAction()
}
