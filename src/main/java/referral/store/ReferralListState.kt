/*
 * Starts as Loading; rewardDays has no default, so callers must supply it.
 */
package referral.store

import app.mvi.ViewState
import app.wallet.referral.ReferralLoadState

data class ReferralListState(
    val referrals: ReferralLoadState = ReferralLoadState.Loading,
    val rewardDays: Int,
) : ViewState
