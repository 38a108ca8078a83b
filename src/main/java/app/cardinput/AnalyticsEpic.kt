package app.cardinput

import app.mvi.Action as Action2
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payment.input.IbanState
import app.screen.ScreenActions
import app.transfer3.FormEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Each entry pairs one FormEvent type with one ScreenActions tracking call. To track another
 * event, add an entry of the same shape to the list below.
 */
class AnalyticsEpic<T : IbanState, A : Action2, E : Event, NC : NavigationCommand>(
    private val analytics: ScreenActions
) : LoggingMiddleware<T, A, E, NC>() {
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // Next is also handled by IbanTrackingEpic and ErrorRecoveryEpic. Binding those epics
        // alongside this one tracks Next both as a click and as a details submission.
        return Observable.v0(listOf(
            actions.B0(FormEvent.ConfirmStage.Opened::class.java)
                    .b0 { analytics.trackConfirmOpened() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.ConfirmStage.Confirmed::class.java)
                    .b0 { analytics.trackConfirmed() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.ConfirmStage.Edited::class.java)
                    .b0 { analytics.trackConfirmEdited() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.ConfirmStage.Cancelled::class.java)
                    .b0 { analytics.trackConfirmCancelled() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.ConfirmStage.BackPressed::class.java)
                    .b0 { analytics.trackConfirmBackPressed() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.ConfirmStage.DetailsOpened::class.java)
                    .b0 { analytics.trackConfirmDetailsOpened() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.ConfirmStage.Closed::class.java)
                    .b0 { analytics.trackConfirmClosed() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.Shown::class.java)
                    .b0 { analytics.trackFormShown() }
                    .f(Observable.y0()),
            actions.B0(FormEvent.Next::class.java)
                    .b0 { analytics.trackNextClicked() }
                    .f(Observable.y0())))
    }
}
