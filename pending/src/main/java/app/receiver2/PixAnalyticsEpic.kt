package app.receiver2

import app.receiver.state.PixScreenState

import app.screen.AmplitudeAnalytics

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import app.mvi.LoggingMiddleware
import app.mvi.Action as Action2
import app.mvi.Event
import app.mvi.NavigationCommand
import app.transfer3.PixAction
import app.screen.ScreenActions

/**
 * Pix analytics epic - reports the form events of the Pix screen.
 */
class PixAnalyticsEpic<T : PixScreenState, A : Action2, NC : NavigationCommand>(
    private val analytics: ScreenActions,
    private val amplitude: AmplitudeAnalytics
) : LoggingMiddleware() {

    companion object {
        /**
         * Every CPF focus event is tracked under this screen name.
         */
        const val SCREEN_NAME = "Pix"
    }

    override fun process(
        states: Observable<*>,
        actions: Observable<*>,
        events: Consumer<in Event>,
        navigationCommands: Consumer<in NavigationCommand>
    ): Observable<out Action2> {
        // This epic only reports events. Each CPF focus event starts its own tracking Completable,
        // and andThen(never) keeps the stream from ever emitting an action.
        return Observable.merge(
            listOf(
                actions
                    .ofType(PixAction.CpfFocusEvent::class.java)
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
                    .andThen(Observable.never<Action2>())
            )
        )
    }
}
