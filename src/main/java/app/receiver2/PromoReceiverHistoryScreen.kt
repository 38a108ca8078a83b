/*
 * Binds PromoCodeMiddleware to ReceiverPixContract states and TransferEvent3 actions. It passes
 * the KeyStore2 promo code repository through with the "ReceiverScreen" label and an empty list,
 * and adds no behavior of its own.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.promo.KeyStore2
import app.receiver.state.ReceiverPixContract
import app.transfer3.TransferEvent3
import app.mvi.Event
import app.mvi.NavigationCommand

class PromoReceiverHistoryScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
) : PromoCodeMiddleware<ReceiverPixContract, TransferEvent3, Event, NavigationCommand>(
    repository,
    appErrorHandler,
    analytics,
    promoCodeRepository,
    "ReceiverScreen",
    emptyList()
)
