/*
 * Store for the referral list that combines ReferralReducer with loading, navigation and analytics
 * effects, starting from the given initial state.
 */
package app.referral.store

import app.effects3.AnalyticsEffect
import app.effects3.NavigationEffect
import app.effects3.LoadReferralsEffect
import referral.store.ReferralEffect
import app.mvi.MviStore
import schedulers.SchedulersProvider
import referral.store.ReferralAction
import referral.store.ReferralListState

class ReferralStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReferralListState,
    referralMiddleware: LoadReferralsEffect,
    analyticsMiddleware: AnalyticsEffect
) : MviStore<ReferralListState, ReferralAction, app.mvi.Event, ReferralEffect>(
    schedulersProvider,
    ReferralReducer,
    setOf(
        referralMiddleware,
        NavigationEffect,
        analyticsMiddleware
    ),
    initialState
) {

    /**
     * Each new store dispatches ReferralLoad once while it is being constructed, so its referrals
     * start as Loading before any caller dispatches.
     */
    init {
        dispatch(ReferralAction.ReferralLoad)
    }

}
