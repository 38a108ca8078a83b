package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.promo.KeyStore2

/**
 * Built with the same arguments as PromoReceiverScreen, so both pass the same label to
 * PromoCodeMiddleware.
 */
class PromoReceiverHistoryScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
) : PromoCodeMiddleware(
    repository,
    appErrorHandler,
    analytics,
    promoCodeRepository,
    "ReceiverScreen",
    emptyList()
)
