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

/**
 * Analytics-only middleware. Every event is reported under the "ExternalReceiverScreen" label, so
 * changing that string splits the tracked data.
 */
class ReceiverEffects<T : WbankScreenState, A : Action, NC : NavigationCommand, E : Event>(private val analytics: ScreenActions) : LoggingMiddleware<T, A, E, NC>() {

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // The input-action stream is joined with the streams from buildSideEffects into the single
        // result.
        return Observable.v0(
            listOf(
                actions
                    .B0(InputAction.BaseInput::class.java)
                    .map { it.action }
                    .b0 { trackAction(states, analytics, it, "External Card", {}, "ExternalReceiverScreen") }
                    .f(Observable.y0())
            ) + buildSideEffects(actions))
    }

    /**
     * Unselecting a card and picking a temporary one are tracked separately, each under the same
     * screen label.
     */
    private fun buildSideEffects(actions: Observable<A>): List<Observable<A>> = listOf(
        actions
            .B0(CardInputAction.SaveCardAction.UnselectCard::class.java)
            .b0 { analytics.trackUnselectCard("ExternalReceiverScreen") }
            .f(Observable.y0()),
        actions
            .B0(CardInputAction.SaveCardAction.SelectTemporary::class.java)
            .b0 { analytics.trackSelectTemporary("ExternalReceiverScreen") }
            .f(Observable.y0())
    )

    companion object

}
