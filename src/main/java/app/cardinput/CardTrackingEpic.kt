package app.cardinput

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payment.input.CardFormState
import app.screen.ScreenActions
import app.transfer3.CardFormEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CardTrackingEpic<S : CardFormState, A : Action, NC : NavigationCommand, E : Event>(
    private val analytics: ScreenActions
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        return Observable.merge(listOf(
            actions
                .ofType(CardFormEvent.Idle::class.java)
                .withLatestFrom(states) { _, state: CardFormState -> state }
                .flatMapCompletable {
                    // Details are tracked only when screening is null. With screening set, the
                    // else branch returns Completable.complete() and no tracking call is made.
                    if (it.screening == null) {
                        // firstName and lastName fill the same two slots that IbanTrackingEpic
                        // fills.
                        analytics.saveRecipient(it.firstName, it.lastName, "Card")
                    } else {
                        Completable.complete()
                    }
                }
                .andThen(Observable.never())
        ))
    }

    companion object
}
