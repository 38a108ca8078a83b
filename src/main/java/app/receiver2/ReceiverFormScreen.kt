/*
 * Connects PreCalcMiddleware to the Pix receiver screen with TransferEvent2 actions and
 * TransferFormEvent navigation, supplying only the hook that turns a TransferResult into an
 * action.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.TransferEvent2
import app.receiver.state.ReceiverPixState
import app.transfer3.TransferFormEvent
import app.mvi.Event

class ReceiverFormScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<ReceiverPixState, TransferEvent2, Event, TransferFormEvent>(repository, appErrorHandler, analytics, "ReceiverScreen") {
    /**
     * Wraps the precalculation in TransferEvent2.PreCalcResult so it re-enters the store as an
     * ordinary action.
     */
    override fun createActionFromPreCalc(preCalc: TransferResult): TransferEvent2 {
        return TransferEvent2.PreCalcResult(preCalc)
    }
}
