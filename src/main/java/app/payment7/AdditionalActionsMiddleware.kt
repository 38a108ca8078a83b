/*
 * Turns two inputs into screen work: an EditSum action opens the pre-calculation editor, and each
 * pre-calculation pushed by the key repository becomes a batch of actions. bind merges both
 * streams. The first stream only navigates and reports analytics and emits no actions; the second
 * emits OnPreCalcChanged followed by whatever the additionalActions hook builds for the same
 * result.
 */
package app.payment7

import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.payment5.TransferResult
import app.keys.KeyRepository
import app.screen.ScreenActions
import app.transfer3.EditSum
import app.transfer3.GoToChangePreCalc
import app.transfer3.OnPreCalcChanged
import app.transfer3.TransferViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * additionalActions defaults to an empty list, so without it each pre-calculation yields only
 * OnPreCalcChanged.
 */
open class AdditionalActionsMiddleware<T : TransferViewState, A : Action, E : Event, NC : NavigationCommand>(
    private val repository: KeyRepository,
    private val analytics: ScreenActions,
    private val label: String,
    private val additionalActions: (preCalculation: TransferResult.Success) -> List<A> = { listOf() }
) : LoggingMiddleware<T, A, E, NC>() {

    // An EditSum that arrives before states has emitted anything is dropped by withLatestFrom,
    // because there is no state yet to build the navigation command from.
    override fun bind(states: Observable<T>, actions: Observable<A>,
                   events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> =
        Observable.merge(
                actions
                    .ofType(EditSum::class.java)
                    .withLatestFrom(states, { _, s -> s })
                    .switchMap { state ->
                        navigationCommands.accept(
                                GoToChangePreCalc(
                                        initPreCalc = state.precalc,
                                        fromCountry = state.stepIndex,
                                        toCountry = state.inputLength,
                                        identificationStatus = state.identificationStatus,
                                        isSenderActive = state.isSenderActive,
                                        isReceiverActive = state.isReceiverActive,
                                        promoCode = state.promoCode,
                                        toAccountType = state.formData
                                ) as NC
                        )

                        // The inner stream never completes and never emits; switchMap disposes it
                        // when the next EditSum arrives, which also cancels an analytics call
                        // still running.
                        analytics.selectOption(label).andThen(Observable.never<A>())
                    },

                repository.preCalcChanges()
                    .switchMap {
                        Observable.fromIterable(buildList<A> {
                            add(OnPreCalcChanged(it) as A)
                            // Added after OnPreCalcChanged, so the extra actions always follow the
                            // action for the new pre-calculation.
                            addAll(additionalActions.invoke(it))
                        })
                    })
}
