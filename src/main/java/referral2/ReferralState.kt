/*
 * Referral screen state; it starts loading, with an empty url, no card and the default reward.
 */
package referral2

import app.wallet.referral.RewardValues
import app.mvi.ViewState
import payment.card.ExternalCard

data class ReferralState(
    val url: String = "",
    val card: ExternalCard? = null,
    val reward: RewardValues = RewardValues.DEFAULT,
    val loading: Boolean = true,
) :ViewState
