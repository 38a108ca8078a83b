/*
 * Pure reducer that changes only the referrals load state. Select, Back and View return the given
 * state unchanged.
 */
package app.referral.store

import app.mvi.Reducer
import app.wallet.referral.ReferralLoadState
import referral.store.ReferralAction
import referral.store.ReferralListState

internal object ReferralReducer : Reducer<ReferralListState, ReferralAction> {
    override fun reduce(action: ReferralAction, state: ReferralListState): ReferralListState {
        // For example, ReferralLoad after a Success replaces the list with Loading, and a later
        // ReferralLoaded puts Success with the new data back. copy keeps every other field as it
        // was.
        var newState = state
        when (action) {
            is ReferralAction.ReferralError -> {
                newState = newState.copy(referrals = ReferralLoadState.Error(error = action.error))
            }
            ReferralAction.ReferralLoad -> {
                newState = newState.copy(referrals = ReferralLoadState.Loading)
            }
            is ReferralAction.ReferralLoaded -> {
                newState = newState.copy(referrals = ReferralLoadState.Success(data = action.data))
            }
            is ReferralAction.Select,
            ReferralAction.Back,
            ReferralAction.View -> {
                // NO-OP
            }
        }
        return newState
    }
}
