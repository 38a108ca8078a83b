/*
 * Maps transfer pre-calculation results into receiver-screen events by filling in the one hook
 * PreCalcMiddleware leaves open. The base class receives the repository, error handler and
 * analytics along with the "ReceiverScreen" tag.
 */
package app.receiver

import app.screen.ScreenActions
import app.payment5.TransferResult
import app.error.ErrorHandler
import app.transfer2.TransferRepository
import app.payment7.PreCalcMiddleware
import app.transfer3.ScreenEvent
import app.receiver.state2.ReceiverState
import app.mvi.Event
import app.mvi.NavigationCommand

/**
 * Holds no state of its own; all three dependencies go straight to the base constructor.
 */
class ReceiverScreenLoader(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
) : PreCalcMiddleware<ReceiverState, ScreenEvent, Event, NavigationCommand>(repository, appErrorHandler, analytics, "ReceiverScreen") {

    /**
     * Each pre-calculation result is wrapped as ScreenEvent.PreCalcResult, unchanged, under the
     * "ReceiverScreen" tag.
     */
    override fun createActionFromPreCalc(preCalc: TransferResult): ScreenEvent =
        ScreenEvent.PreCalcResult(preCalc)
}
