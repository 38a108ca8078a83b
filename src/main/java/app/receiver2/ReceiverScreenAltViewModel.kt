package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.promo.KeyStore2
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.receiver.state.ReceiverWbankState
import app.transfer3.AccountAction
import app.transfer3.TransferFormAction
import app.mvi.Event

/**
 * Экран ReceiverScreen без дополнительных фич.
 */
class ReceiverScreenAltViewModel(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
): PromoCodeMiddleware<ReceiverWbankState, AccountAction, Event, TransferFormAction>(
    repository = repository,
    appErrorHandler = appErrorHandler,
    analytics = analytics,
    promoCodeRepository = promoCodeRepository,
    label = "ReceiverScreen",
    successActions = listOf()
)
