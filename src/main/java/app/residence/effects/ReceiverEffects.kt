/*
 * Middleware that only sends analytics and never feeds actions back to the store. It unwraps
 * BaseInput actions to track the inner action, and it reports pushes for UnselectCard and
 * SelectTemporary. All branches are merged into the one observable that bind returns.
 */
package app.residence.effects

import app.mvi.LoggingMiddleware
import app.receiver.state.WbankScreenState
import app.receiver2.trackAction
import app.screen.ScreenActions
import app.transfer3.CardInputAction
import app.transfer3.InputAction
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReceiverEffects<T : WbankScreenState, A : Action, NC : NavigationCommand, E : Event>(private val analytics: ScreenActions) : LoggingMiddleware<T, A, E, NC>() {

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // Each branch turns into a Completable followed by never(), so the merged stream emits no
        // actions and does not complete on its own.
        return Observable.merge(
            listOf(
                actions
                    .ofType(InputAction.BaseInput::class.java)
                    .map { it.action }
                    .flatMapCompletable { trackAction(states, analytics, it, "External Card", {}, "ExternalReceiverScreen") }
                    .andThen(Observable.never<A>())
            ) + buildSideEffects(actions))
    }

    /**
     * Both pushes go through flatMapCompletable, so overlapping events run at once, and an error
     * from either push ends that branch and, through merge, the whole bound stream.
     */
    private fun buildSideEffects(actions: Observable<A>): List<Observable<A>> = listOf(
        actions
            .ofType(CardInputAction.SaveCardAction.UnselectCard::class.java)
            .flatMapCompletable { analytics.newCardPush("ExternalReceiverScreen") }
            .andThen(Observable.never<A>()),
        actions
            .ofType(CardInputAction.SaveCardAction.SelectTemporary::class.java)
            .flatMapCompletable { analytics.temporaryCardPush("ExternalReceiverScreen") }
            .andThen(Observable.never<A>())
    )

    companion object

}
