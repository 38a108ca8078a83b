package app.receiver2

import app.screen.Amplitude3
import app.screen.ScreenActions
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.ScreenLifecycleEvent
import app.receiver.state.WbankScreenState
import app.transfer3.CardInputAction
import io.reactivex.Observable

/**
 * Sends card input actions to two analytics sinks, ScreenActions and Amplitude3. Each branch is
 * used only for its side effects.
 */
class CardActor<T : WbankScreenState, A : Action, NC : NavigationCommand>(
        private val analytics: ScreenActions,
        private val amplitude: Amplitude3
) : LoggingMiddleware<T, A>() {

    companion object

    override fun bind(
            states: Observable<T>,
            actions: Observable<A>,
            events: io.reactivex.functions.Consumer<in ScreenLifecycleEvent>,
            navigationCommands: io.reactivex.functions.Consumer<in NavigationCommand>):
            Observable<*> {

        val onAction = actions.B0(CardInputAction.BaseInput::class.java)
                .q0 { it.action }
                .b0 {
                    // "Card" labels these events for trackInputAction. The lambda adds the
                    // Amplitude card event on top.
                    trackInputAction(states, analytics, it, "Card", { amplitude.trackCardAction() })
                }.f(Observable.y0<Any>())

        val onWrongCountry = actions.B0(CardInputAction.CountryAction.WrongCountry::class.java)
                .W {
                    // Wrong-country actions get their own tracking call and never reach
                    // trackInputAction.
                    amplitude.trackWrongCardCountry()
                    Observable.y0<Any>()
                }

        val saveMethodMapper = { t: CardInputAction.SaveCardAction.UnselectCard ->
            analytics.receiverNewCardPush()
        }
        // The two save-card choices are kept apart so that each one sends its own push event:
        // unselect versus temporary card.
        val actionStreams = listOf(
                actions
                        .B0(CardInputAction.SaveCardAction.UnselectCard::class.java)
                        .b0(saveMethodMapper)
                        .f(Observable.y0<Any>()),

                actions
                        .B0(CardInputAction.SaveCardAction.SelectTemporary::class.java)
                        .b0 {
                            analytics.receiverTemporaryCardPush()
                        }
                        .f(Observable.y0<Any>())
        )

        return Observable.v0(
                listOf(onAction, onWrongCountry).plus(actionStreams)
        )
    }
}
