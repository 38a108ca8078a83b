/*
 * Sets up the shared AdditionalActionsMiddleware for the IBAN receiver state with ReceiverAction
 * actions and FormMessage navigation, labelled "ReceiverScreen".
 */
package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.receiver.state.ReceiverIbanState
import app.transfer3.ReceiverAction
import app.transfer3.FormMessage
import app.mvi.Event

internal class ReceiverSimpleScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<ReceiverIbanState, ReceiverAction, Event, FormMessage>(repository, analytics, "ReceiverScreen")
