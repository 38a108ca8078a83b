package app.receiver2

import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.receiver.state.SendPixContract
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.SenderAction2

class PreCalcReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<SendPixContract, SenderAction2>(
    repository,
    appErrorHandler,
    analytics,
    "ReceiverScreen"
) {
    /**
     * Only maps the result: every TransferResult comes back as SenderAction2.PreCalcResult under
     * the "ReceiverScreen" label.
     */
    override fun createActionFromPreCalc(preCalc: TransferResult): SenderAction2 =
        SenderAction2.PreCalcResult(preCalc)
}
