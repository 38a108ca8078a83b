package app.referral.store

import app.mvi.Reducer
import app.wallet.referral.ReferralLoadState
import referral.store.ReferralAction
import referral.store.ReferralListState

internal object ReferralReducer : Reducer<ReferralListState, ReferralAction> {
    override fun reduce(action: ReferralAction, state: ReferralListState): ReferralListState {
        var newState = state
        // Only loadState is ever replaced; Select, Back and View actions return the incoming state
        // unchanged.
        when (action) {
            is ReferralAction.ReferralErrorAction -> {
                newState = newState.copy(loadState = ReferralLoadState.ErrorState(error = action.error))
            }
            ReferralAction.ReferralLoadAction -> {
                // Moving to LoadingState drops any earlier data or error held in loadState.
                newState = newState.copy(loadState = ReferralLoadState.LoadingState)
            }
            is ReferralAction.ReferralLoadedAction -> {
                newState = newState.copy(loadState = ReferralLoadState.SuccessState(data = action.data))
            }
            is ReferralAction.SelectAction,
            ReferralAction.BackAction,
            ReferralAction.ViewAction -> {
                // NO-OP
            }
        }
        return newState
    }
}
