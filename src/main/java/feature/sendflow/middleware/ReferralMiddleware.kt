/*
 * Loads referral data when the screen asks for it and feeds the result back as actions. Only
 * InitRef actions pass through. Each one is paired with the latest state and starts a repository
 * load, and every Resource that load emits becomes one ReferralData action for the reducer.
 */
package feature.sendflow.middleware

import app.datastate.Resource
import app.mvi.LoggingMiddleware
import app.wallet.referral.RewardValues
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import referral.ReferralRepository
import referral2.ReferralAction
import referral2.ReferralEffect
import referral2.ReferralNavigation
import referral2.ReferralState

internal class ReferralMiddleware(
    private val referralRepository: ReferralRepository
) : LoggingMiddleware<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation>() {

    override fun bind(
        states: Observable<ReferralState>,
        actions: Observable<ReferralAction>,
        events: Consumer<ReferralEffect>,
        navigationCommands: Consumer<ReferralNavigation>
    ): Observable<ReferralAction> {
        // switchMap drops a load still running when a new InitRef arrives, and withLatestFrom
        // discards any InitRef sent before states has emitted once.
        return actions
            .filter(::isReferralAction)
            .withLatestFrom(states, ::keepReferralState)
            .switchMap(::loadReferralData)
            .map(::buildReferralAction)
    }

    private fun isReferralAction(action: ReferralAction) =
        action is ReferralAction.InitRef

    private fun keepReferralState(action: ReferralAction, state: ReferralState) = state

    /**
     * Each Resource emission becomes its own ReferralData action. If the load emits a loading
     * Resource and then one with data, the screen gets loading true and then loading false.
     */
    private fun loadReferralData(state: ReferralState): Observable<Resource<ReferralRepository.ReferralData>> =
        referralRepository.getReferralData()

    // Missing data falls back to an empty link, no card and the default reward values.
    private fun buildReferralAction(resource: Resource<ReferralRepository.ReferralData>): ReferralAction =
        ReferralAction.ReferralData(
            url = resource.data?.url.orEmpty(),
            card = resource.data?.card?.valueOrNull,
            loading = resource.isLoading,
            reward = resource.data?.rewardValues ?: RewardValues.DEFAULT,
        )
}
