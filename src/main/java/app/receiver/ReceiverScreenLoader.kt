package app.receiver

import app.screen.ScreenActions
import app.payment5.TransferResult
import app.error.ErrorHandler
import app.transfer2.TransferRepository
import app.payment7.PreCalcMiddleware
import transfer.ReceiverAction

class ReceiverScreenLoader(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
) : PreCalcMiddleware<TransferResult, ReceiverAction>(repository, appErrorHandler, analytics, "ReceiverScreen") {

    /**
     * Each pre-calculation result is wrapped as ReceiverAction.PreCalcResult, unchanged, under the
     * "ReceiverScreen" tag.
     */
    override fun createActionFromPreCalc(preCalc: TransferResult): ReceiverAction =
        ReceiverAction.PreCalcResult(preCalc)
}
