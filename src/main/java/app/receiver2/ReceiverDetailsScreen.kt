/*
 * Sets up the shared AdditionalActionsMiddleware for the Pix receiver state with TransferEvent2
 * actions and TransferFormEvent navigation, passing the key repository, analytics and
 * "ReceiverScreen" through.
 */
package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.receiver.state.ReceiverPixState
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent
import app.mvi.Event

class ReceiverDetailsScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<ReceiverPixState, TransferEvent2, Event, TransferFormEvent>(repository, analytics, "ReceiverScreen")
