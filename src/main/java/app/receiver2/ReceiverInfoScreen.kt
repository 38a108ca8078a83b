/*
 * Sets up the shared AdditionalActionsMiddleware for the transfer view state and TransferEvent3
 * actions, labelled "ReceiverScreen".
 */
package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions

class ReceiverInfoScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware<app.transfer3.TransferViewState, app.transfer3.TransferEvent3, app.mvi.Event, app.mvi.NavigationCommand>(repository, analytics, "ReceiverScreen")
