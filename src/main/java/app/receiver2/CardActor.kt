/*
 * Records analytics for card-input actions and never emits an action of its own. Four streams each
 * watch one action type and call a tracker. They are merged, and each ends in Observable.never, so
 * the merged result stays open and empty while actions flow. States are used only by passing them
 * to trackAction.
 */
package app.receiver2

import app.screen.Amplitude3
import app.screen.ScreenActions
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.receiver.state.WbankScreenState
import app.transfer3.CardInputAction
import io.reactivex.Observable

class CardActor<T : WbankScreenState, A : Action, NC : NavigationCommand>(
        private val analytics: ScreenActions,
        private val amplitude: Amplitude3
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {

    companion object {}

    override fun bind(
            states: Observable<T>,
            actions: Observable<A>,
            events: io.reactivex.functions.Consumer<app.mvi.Event>,
            navigationCommands: io.reactivex.functions.Consumer<NC>):
            Observable<A> {

        // The inner action of each BaseInput goes to trackAction with the "Card" label and a
        // callback to the card-action tracker. flatMapCompletable lets several trackings run at
        // once, and andThen(never) turns the completion into a silent, open stream.
        val onAction = actions.ofType(CardInputAction.BaseInput::class.java)
                .map { it.action }
                .flatMapCompletable {
                    trackAction(states, analytics, it, "Card", { amplitude.trackCardAction() })
                }.andThen(Observable.never<Any>())

        // The tracker runs synchronously inside flatMap for each WrongCountry action. The never it
        // returns emits nothing, so each such action leaves one inner subscription open.
        val onWrongCountry = actions.ofType(CardInputAction.CountryAction.WrongCountry::class.java)
                .flatMap {
                    amplitude.trackWrongCardCountry()
                    Observable.never<Any>()
                }

        val saveMethodMapper = { _: CardInputAction.SaveCardAction.UnselectCard ->
            analytics.newCardPush()
        }
        // UnselectCard and SelectTemporary each map to their own completable push, so each action
        // type triggers only its own analytics call.
        val actionStreams = listOf(
                actions
                        .ofType(CardInputAction.SaveCardAction.UnselectCard::class.java)
                        .flatMapCompletable(saveMethodMapper)
                        .andThen(Observable.never<Any>()),

                actions
                        .ofType(CardInputAction.SaveCardAction.SelectTemporary::class.java)
                        .flatMapCompletable {
                            analytics.temporaryCardPush()
                        }
                        .andThen(Observable.never<Any>())
        )

        @Suppress("UNCHECKED_CAST")
        return Observable.merge(
                listOf(onAction, onWrongCountry).plus(actionStreams)
        ) as Observable<A>
    }
}
