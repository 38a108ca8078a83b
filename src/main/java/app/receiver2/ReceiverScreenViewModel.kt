package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.promo.KeyStore2
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.receiver.state.ReceiverPixState
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent
import app.mvi.Event

/**
 * Экран ReceiverScreen без дополнительных фич.
 */
class ReceiverScreenViewModel(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
): PromoCodeMiddleware<ReceiverPixState, TransferEvent2, Event, TransferFormEvent>(
    repository = repository,
    appErrorHandler = appErrorHandler,
    analytics = analytics,
    promoCodeRepository = promoCodeRepository,
    label = "ReceiverScreen",
    successActions = listOf()
)
