/*
 * Reports Pix screen input to analytics without producing actions. bind picks Pix BaseInput
 * wrappers from the action stream, unwraps their inner action and hands it to trackAction together
 * with the state stream, the screen name and a callback that fires the amplitude Pix input event.
 */
package app.receiver2

import app.receiver.state.ReceiverFormInfo as PixScreenState

import app.screen.AmplitudeAnalytics

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.transfer3.Event as PixAction
import app.screen.ScreenActions

/**
 * Pix analytics epic - reports the form events of the Pix screen.
 */
class PixAnalyticsEpic<T : PixScreenState, A : Action, NC : NavigationCommand>(
    private val analytics: ScreenActions,
    private val amplitude: AmplitudeAnalytics
) : LoggingMiddleware<T, A, Event, NC>() {

    companion object {
        const val SCREEN_NAME = "Pix"
    }

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // flatMapCompletable finishes only once the action stream ends and every tracking call
        // completes. andThen(never) then keeps the returned stream open, so this middleware never
        // emits an action.
        return Observable.merge(
            listOf(
                actions
                    .ofType(PixAction.BaseInput::class.java)
                    .map { it.action }
                    .flatMapCompletable { action ->
                        trackAction(
                            states,
                            analytics,
                            action,
                            SCREEN_NAME,
                            { amplitude.trackPixInput() }
                        )
                    }
                    .andThen(Observable.never<A>())
            )
        )
    }
}
