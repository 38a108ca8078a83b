/*
 * Binds PromoCodeMiddleware to MeldeTecState states and SenderAction2 actions. It forwards every
 * constructor argument plus the "ReceiverScreen" label and an empty list, and adds no behavior of
 * its own.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.promo.KeyStore2
import app.receiver.state.MeldeTecState
import app.transfer3.SenderAction2
import app.mvi.NavigationCommand
import app.mvi.Event

class PromoReceiverScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
) : PromoCodeMiddleware<MeldeTecState, SenderAction2, Event, NavigationCommand>(
    repository,
    appErrorHandler,
    analytics,
    promoCodeRepository,
    "ReceiverScreen",
    emptyList()
)
