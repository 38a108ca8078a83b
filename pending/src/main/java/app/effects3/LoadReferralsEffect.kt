package app.effects3

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import referral.store.ReferralAction
import referral.store.ReferralEffect
import referral.store.ReferralListState
import repository.ReferralRepository

class LoadReferralsEffect(
    private val referralRepository: ReferralRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<ReferralAction, ReferralListState, ReferralEffect>(
) {

    override fun bind(
        states: Observable<ReferralListState>,
        actions: Observable<ReferralAction>,
        events: Consumer<*>,
        navigationCommands: Consumer<ReferralEffect>
    ): Observable<ReferralAction> {
        return actions
            .ofType(ReferralAction.ReferralLoadAction::class.java)
            .withLatestFrom(states, ::selectState)
            .switchMapSingle { state ->
                referralRepository.c()
                    .y { walletList ->
                        // Every loaded referral takes the reward days of the current state
                        ReferralAction.ReferralLoadedAction(
                            walletList.map { it.copy(rewardDays = state.rewardDays) }
                        )
                    }
                    .D { error ->
                        ReferralAction.ReferralErrorAction(appErrorHandler.handle(error))
                    }
            }
    }

    /**
     * The action carries nothing needed here; only the state is passed on.
     */
    private fun selectState(action: ReferralAction.ReferralLoadAction, state: ReferralListState): ReferralListState {
        return state
    }
}
