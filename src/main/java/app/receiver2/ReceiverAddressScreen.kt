/*
 * Sets up the shared AdditionalActionsMiddleware for the Wbank receiver state and account actions,
 * passing the key repository, analytics and the "ReceiverScreen" label through unchanged.
 */
package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.receiver.state.ReceiverWbankState
import app.transfer3.AccountAction
import app.transfer3.TransferFormAction
import app.mvi.Event

class ReceiverAddressScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<ReceiverWbankState, AccountAction, Event, TransferFormAction>(repository, analytics, "ReceiverScreen")
