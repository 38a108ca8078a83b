/*
 * Middleware merging three branches. The first loads card data at start and on each refresh, then
 * maps it to update states. The second sends navigation on Idle actions according to
 * identification status. The third sends Dismiss on each Loading action. Only the first branch
 * emits actions; the other two switch to never and exist for their side effects.
 */
package app.limits4

import app.error.ErrorHandler
import app.identification.IdentificationStatus
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import walletcards.WalletCardsProvider
import app.billing.Event
import app.billing.LimitsState
import app.billing.UpdateState
import app.mvi.LoggingMiddleware

class LimitsTransformer(
    private val limitsRepository: WalletCardsProvider,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<LimitsState, UpdateState, app.mvi.Event, Event>() {

    override fun bind(
        states: Observable<LimitsState>,
        actions: Observable<UpdateState>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<Event>
    ): Observable<UpdateState> {
        // startWith(Unit) triggers one load at subscription before any refresh. Each OnRefresh
        // resubscribes to observeCards, and switchMap drops the earlier subscription.
        val requestLimitsUpdate = actions.ofType(UpdateState.OnRefresh::class.java)
            .map { Unit }
            .startWith(Unit)
            .switchMap { limitsRepository.observeCards() }
            .switchMapMaybe<UpdateState> {
                // The loading check comes first: a state with isLoading true and an error set
                // still yields Ready. With isLoading false and an error set, it yields
                // RequestUpdateFailed with the handled error.
                if (it.isLoading) {
                    Maybe.just(UpdateState.Ready)
                } else when (it.error) {
                    // With no error and no data, Maybe.empty() is returned. When data is present, its
                    // first and second parts form RequestUpdateReceived, and the null check above
                    // backs the non-null assertions.
                    null -> when (it.data) {
                        null -> Maybe.empty()
                        else -> Maybe.just(
                            UpdateState.RequestUpdateReceived(
                                it.data!!.first,
                                it.data!!.second
                            )
                        )
                    }
                    else -> Maybe.just(
                        UpdateState.RequestUpdateFailed(
                            errorHandler.handle(it.error!!)
                        )
                    )
                }

            }

        // withLatestFrom drops any Idle that arrives before the first state. SIMPLE_IDENT and
        // PAYMENT_ACCOUNT send Confirm, FULL_IDENT sends Back, and every other status sends
        // nothing.
        val emitIdentificationDialog = actions.ofType(UpdateState.Idle::class.java).withLatestFrom(states)
            .doOnNext { (action, state) ->
                when (state.identificationStatus) {
                    IdentificationStatus.SIMPLE_IDENT,
                    IdentificationStatus.PAYMENT_ACCOUNT -> navigationCommands.accept(Event.Confirm)
                    IdentificationStatus.FULL_IDENT -> navigationCommands.accept(Event.Back)
                    else -> {
                        // no op
                    }
                }
            }
            .switchMap {
                Observable.never<UpdateState>()
            }

        // Every Loading action sends one Dismiss command and produces no action.
        val emitUpdateDismissed =
            actions.ofType(UpdateState.Loading::class.java)
                .doOnNext { navigationCommands.accept(Event.Dismiss) }
                .switchMap {
                    Observable.never<UpdateState>()
                }

        // All three branches are subscribed together, so loading starts as soon as the output is
        // subscribed.
        return Observable.merge(
            requestLimitsUpdate,
            emitIdentificationDialog,
            emitUpdateDismissed
        )
    }
}
