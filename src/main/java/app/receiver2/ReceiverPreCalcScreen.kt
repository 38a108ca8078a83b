/*
 * Connects PreCalcMiddleware to the PayMaya receiver screen with TransferAction actions, supplying
 * only the hook that turns a TransferResult into an action.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.TransferAction
import app.receiver.state.ReceiverPayMayaState
import app.mvi.NavigationCommand
import app.mvi.Event

class ReceiverPreCalcScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<ReceiverPayMayaState, TransferAction, Event, NavigationCommand>(repository, appErrorHandler, analytics, "ReceiverScreen") {
    /**
     * Wraps the precalculation in TransferAction.PreCalcResult so it re-enters the store as an
     * ordinary action.
     */
    override fun createActionFromPreCalc(preCalc: TransferResult): TransferAction {
        return TransferAction.PreCalcResult(preCalc)
    }
}
