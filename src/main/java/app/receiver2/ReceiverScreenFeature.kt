/*
 * Binds the promo-code middleware to the receiver card screen by fixing its state, action, event
 * and navigation types. It passes its four collaborators straight through and adds the string
 * "ReceiverScreen" and an empty list as the last two arguments.
 */
package app.receiver2

import app.screen.ScreenActions
import app.error.ErrorHandler
import app.promo.KeyStore2
import app.payment7.PromoCodeMiddleware
import app.transfer2.TransferRepository
import app.receiver.state.ReceiverCardState
import app.transfer3.DetailsAction
import app.transfer3.NavigationCommand
import app.mvi.Event

class ReceiverScreenFeature(
        repository: TransferRepository,
        appErrorHandler: ErrorHandler,
        analytics: ScreenActions,
        promoCodeRepository: KeyStore2
) : PromoCodeMiddleware<ReceiverCardState, DetailsAction, Event, NavigationCommand>(
        repository,
        appErrorHandler,
        analytics,
        promoCodeRepository,
        "ReceiverScreen",
        listOf()
)
