package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.promo.KeyStore2
import app.screen.ScreenActions
import app.transfer2.TransferRepository

/**
 * Экран ReceiverScreen без дополнительных фич.
 */
class ReceiverScreenViewModel(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
): PromoCodeMiddleware(
    repository = repository,
    appErrorHandler = appErrorHandler,
    analytics = analytics,
    promoCodeRepository = promoCodeRepository,
    screenName = "ReceiverScreen",
    features = listOf()
)
