package app.receiver2

import app.error.ErrorHandler
import app.payment7.PreCalcMiddleware
import app.mvi.Event
import app.receiver.state.ReceiverCardState
import app.transfer3.NavigationCommand
import app.screen.ScreenActions
import app.transfer3.DetailsAction
import app.transfer2.TransferRepository

import app.payment5.TransferResult

/**
 * The "ReceiverScreen" string is a fixed name given to PreCalcMiddleware, and renaming the class does
 * not change it.
 */
class ReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<ReceiverCardState, DetailsAction, Event, NavigationCommand>(
    repository, appErrorHandler, analytics, "ReceiverScreen"
) {

    /**
     * Each pre-calculation result is delivered as DetailsAction.PreCalcResult.
     */
    override fun createActionFromPreCalc(preCalc: TransferResult): DetailsAction {
        return DetailsAction.PreCalcResult(preCalc)
    }

}
