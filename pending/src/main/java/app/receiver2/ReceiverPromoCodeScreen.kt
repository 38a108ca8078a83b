package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.promo.PromoCodeRepository
import app.screen.ScreenActions
import app.transfer2.TransferRepository

/**
 * Promo-code middleware tagged "ReceiverScreen", given an empty list as its final argument.
 */
class ReceiverPromoCodeScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: PromoCodeRepository
) : PromoCodeMiddleware(repository, appErrorHandler, analytics, promoCodeRepository, "ReceiverScreen", emptyList())
