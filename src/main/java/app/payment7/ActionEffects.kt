/*
 * Turns card-form user actions into analytics calls. bind splits the one action stream by event
 * subtype with ofType, runs a tracking call for each matching action and merges every branch into
 * a single Observable. The two private helpers supply the save-card toggle branches and the
 * remaining card-input branches for that merge. States, events and navigation commands are
 * accepted but never read, so this middleware neither reacts to state nor pushes anything
 * downstream.
 */
package app.payment7

import app.mvi.LoggingMiddleware
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer3.CardFormEvent
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

// Analytics-only effects: each tracking call runs and the stream emits no actions.
open class ActionEffects<S : ViewState, A : Action, NC : NavigationCommand, E : Event>(
        private val analytics: ScreenActions,
        private val amplitudeProvider: Amplitude3,
) : LoggingMiddleware<S, A, E, NC>() {

    /**
     * Builds 18 branches in total, four here, two from createSettingsEffects and twelve from
     * createSessionEffects, then merges them. Each flatMapCompletable branch subscribes to the
     * analytics Completable once per matching action, and andThen(never) keeps it open after
     * actions completes, so the merged result never completes on its own. ContinueClicked differs:
     * switchMap calls trackContinueClicked synchronously for each action and switches to a new
     * never stream. Because no branch emits an item, the unchecked cast to Observable<A> is never
     * applied to an element. An error from any tracking call terminates the whole merge.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(states: Observable<S>,
                      actions: Observable<A>,
                      events: Consumer<@UnsafeVariance E>,
                      navigationCommands: Consumer<NC>): Observable<A> =
            listOf<Observable<*>>(
                actions.ofType(CardFormEvent.CardInputEvent.DismissClicked::class.java)
                        .flatMapCompletable { analytics.dismissClicked() }
                        .andThen(Observable.never<A>()),

                actions.ofType(CardFormEvent.Idle::class.java)
                        .flatMapCompletable { analytics.idle() }
                        .andThen(Observable.never<A>()),

                actions.ofType(CardFormEvent.CardInputEvent.ContinueClicked::class.java)
                        .switchMap {
                            amplitudeProvider.trackContinueClicked()
                            Observable.never<A>()
                        },

                actions.ofType(CardFormEvent.CardInputEvent.RetryClicked::class.java)
                        .flatMapCompletable { analytics.retryClicked() }
                        .andThen(Observable.never<A>())
            ).plus(createSettingsEffects(actions))
                    .plus(createSessionEffects(actions))
                    .let { Observable.merge(it) as Observable<A> }

    /**
     * Save-card toggle branches, typed as CardFormEvent so they can be appended to bind's list.
     * Each ofType branch subscribes to actions on its own, so a cold actions source would be run
     * once per branch, 18 times for each subscription to bind's result.
     */
    private fun createSettingsEffects(actions: Observable<A>): List<Observable<CardFormEvent>> =
            listOf(
                actions.ofType(CardFormEvent.SaveCardEvent.SaveCardDisabled::class.java)
                        .flatMapCompletable { analytics.saveCardDisabled() }
                        .andThen(Observable.never<CardFormEvent>()),
                actions.ofType(CardFormEvent.SaveCardEvent.SaveCardEnabled::class.java)
                        .flatMapCompletable { analytics.saveCardEnabled() }
                        .andThen(Observable.never<CardFormEvent>())
            )

    /**
     * Branches for the remaining card-input events, one per subtype and twelve in all.
     * flatMapCompletable does not cancel earlier calls, so two quick clicks of the same button run
     * two overlapping tracking Completables. A newly added event subtype needs its own branch in
     * one of the three lists, or it goes untracked.
     */
    private fun createSessionEffects(actions: Observable<A>): List<Observable<CardFormEvent>> =
            listOf(
                    actions.ofType(CardFormEvent.CardInputEvent.CancelClicked::class.java)
                            .flatMapCompletable { analytics.cancelClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.ConfirmClicked::class.java)
                            .flatMapCompletable { analytics.confirmClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.ScanClicked::class.java)
                            .flatMapCompletable { analytics.scanClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.ButtonClicked::class.java)
                            .flatMapCompletable { analytics.buttonClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.CvcFocused::class.java)
                            .flatMapCompletable { analytics.cvcFocused() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.ExpireFocused::class.java)
                            .flatMapCompletable { analytics.expireFocused() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.BackClicked::class.java)
                            .flatMapCompletable { analytics.backClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.CloseClicked::class.java)
                            .flatMapCompletable { analytics.closeClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.ResetClicked::class.java)
                            .flatMapCompletable { analytics.resetClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.SubmitClicked::class.java)
                            .flatMapCompletable { analytics.submitClicked() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.PanFocused::class.java)
                            .flatMapCompletable { analytics.panFocused() }
                            .andThen(Observable.never<CardFormEvent>()),
                    actions.ofType(CardFormEvent.CardInputEvent.NameFocused::class.java)
                            .flatMapCompletable { analytics.nameFocused() }
                            .andThen(Observable.never<CardFormEvent>()),
            )
}
