/*
 * Reduces referral actions into a ReferralState, and only incoming referral data changes that
 * state.
 */
package app.di.feature

import app.mvi.Reducer
import referral2.ReferralAction
import referral2.ReferralState

object FeatureReducer: Reducer<ReferralState, ReferralAction> {
    /**
     * Every action except ReferralData returns the current state unchanged. ReferralData
     * overwrites url, card, reward and loading and keeps the other fields. The when has no else
     * branch, so a new ReferralAction subtype will not compile until it is handled here.
     */
    override fun reduce(
        action: ReferralAction,
        currentState: ReferralState
    ): ReferralState = when (action) {
        ReferralAction.AllReferrals -> currentState
        ReferralAction.Back -> currentState
        ReferralAction.Copy -> currentState
        ReferralAction.InitRef -> currentState
        ReferralAction.Share -> currentState
        ReferralAction.Terms -> currentState
        ReferralAction.Resume -> currentState
        ReferralAction.CardClicked -> currentState
        ReferralAction.View -> currentState
        is ReferralAction.ReferralData -> currentState.copy(
            url = action.url,
            card = action.card,
            reward = action.reward,
            loading = action.loading
        )
    }
}
