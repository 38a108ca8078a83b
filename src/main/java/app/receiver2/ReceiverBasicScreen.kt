/*
 * Sets up the shared AdditionalActionsMiddleware for the MeldeTec receiver state and SenderAction2
 * actions, passing the key repository, analytics and the "ReceiverScreen" label through unchanged.
 */
package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.receiver.state.MeldeTecState
import app.transfer3.SenderAction2
import app.mvi.NavigationCommand
import app.mvi.Event

class ReceiverBasicScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<MeldeTecState, SenderAction2, Event, NavigationCommand>(repository, analytics, "ReceiverScreen")
