/*
 * Adapts the pre-calculation middleware to the confirm-transfer screen by supplying its hooks:
 * which action to skip, how a TransferResult becomes an event, and which events to append after an
 * original action.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorHandler
import app.payment5.TransferResult
import app.payment7.PreCalcMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent

class ConfirmTransferStore(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions
) : PreCalcMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>(
    repository = repository,
    appErrorHandler = appErrorHandler,
    analytics = analytics,
    label = "ConfirmTransferScreen"
) {

    /**
     * Compared by equality, so only a Retry carrying the INIT type is skipped; this is the same
     * value that ConfirmTransferInitializer and TransferSubmitEffects emit.
     */
    override fun shouldSkipAction(action: TransferEvent): Boolean =
        action == SenderAction.Retry(SenderAction.Retry.RetryType.INIT)

    override fun createActionFromPreCalc(preCalc: TransferResult): TransferEvent = SenderAction.PreCalcResult(preCalc)

    override fun MutableList<TransferEvent>.addExtraActions(
        originalAction: TransferEvent
    ) {
        if (originalAction is SenderAction.ApplySenderCard) { //after card has been applied, confirm
            add(SenderAction.Confirm)
        }
    }

}
