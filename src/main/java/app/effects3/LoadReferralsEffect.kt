/*
 * Answers each ReferralLoad by fetching referrals and emitting one of two actions. On success it
 * emits ReferralLoaded, with every item's rewardDays overwritten from the latest state. On failure
 * it emits ReferralError, built by the error handler.
 */
package app.effects3

import app.error.ErrorHandler
import app.mvi.Event
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import referral.store.ReferralAction
import referral.store.ReferralEffect
import referral.store.ReferralListState
import referral.ReferralRepository

class LoadReferralsEffect(
    private val referralRepository: ReferralRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<ReferralListState, ReferralAction, Event, ReferralEffect>(
) {

    override fun bind(
        states: Observable<ReferralListState>,
        actions: Observable<ReferralAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<ReferralEffect>
    ): Observable<ReferralAction> {
        return actions
            .ofType(ReferralAction.ReferralLoad::class.java)
            .withLatestFrom(states, ::selectState)
            .switchMapSingle { state ->
                referralRepository.fetchReferrals()
                    .map<ReferralAction> { walletList ->
                        // Every loaded referral takes the reward days of the current state
                        ReferralAction.ReferralLoaded(
                            walletList.map { it.copy(rewardDays = state.rewardDays) }
                        )
                    }
                    .onErrorReturn { error ->
                        ReferralAction.ReferralError(appErrorHandler.handle(error))
                    }
            }
    }

    /**
     * Discards the action so that withLatestFrom yields just the state.
     */
    private fun selectState(action: ReferralAction.ReferralLoad, state: ReferralListState): ReferralListState {
        return state
    }
}
