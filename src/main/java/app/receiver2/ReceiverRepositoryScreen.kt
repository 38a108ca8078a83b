/*
 * Sets up the shared AdditionalActionsMiddleware for the card receiver state with DetailsAction
 * actions, passing the key repository, analytics and "ReceiverScreen" through unchanged.
 */
package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.receiver.state.ReceiverCardState
import app.transfer3.DetailsAction
import app.transfer3.NavigationCommand
import app.mvi.Event

class ReceiverRepositoryScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<ReceiverCardState, DetailsAction, Event, NavigationCommand>(repository, analytics, "ReceiverScreen")
