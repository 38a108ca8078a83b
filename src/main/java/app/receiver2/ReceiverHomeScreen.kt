/*
 * Sets up the shared AdditionalActionsMiddleware for the PayMaya receiver state with
 * TransferAction actions, passing the key repository, analytics and "ReceiverScreen" through
 * unchanged.
 */
package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.receiver.state.ReceiverPayMayaState
import app.transfer3.TransferAction
import app.mvi.NavigationCommand
import app.mvi.Event

class ReceiverHomeScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<ReceiverPayMayaState, TransferAction, Event, NavigationCommand>(repository, analytics, "ReceiverScreen")
