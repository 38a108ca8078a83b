package app.receiver

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions

/**
 * No body of its own: all behaviour comes from AdditionalActionsMiddleware, labelled
 * "ReceiverScreen".
 */
class ReceiverScreenModel(
    repository : KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware(repository, analytics, simpleName = "ReceiverScreen")
