/*
 * Configures the key-repository middleware for the confirm-transfer screen with a label and a rule
 * that turns a pre-calculation into extra actions: an INIT Retry when methodType is exactly
 * "MT_C2C", otherwise an empty list. ConfirmTransferStore skips exactly that Retry value.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent

class ConfirmTransferInitializer(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>(
    repository = repository,
    analytics = analytics,
    label = "ConfirmTransferScreen",
    additionalActions = { preCalc ->
        buildList {
            if (preCalc.methodType == "MT_C2C") {
                add(SenderAction.Retry(SenderAction.Retry.RetryType.INIT))
            }
        }
    }
)
