package app.receiver2

import app.keys.KeyRepository
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions

/**
 * Adds no behaviour; reuses AdditionalActionsMiddleware with the "ReceiverScreen" tag.
 */
class ReceiverHomeScreen(
    repository: KeyRepository,
    analytics: ScreenActions
) : AdditionalActionsMiddleware(repository, analytics, "ReceiverScreen")
