package app.receiver

import app.screen.ScreenActions
import app.payment5.TransferResult
import app.error.ErrorHandler
import promo.PromoCodeRepository
import app.transfer2.TransferRepository
import app.payment7.PromoCodeMiddleware
import transfer.ReceiverAction

/**
 * Configured with the "ReceiverScreen" tag and an empty list as the final PromoCodeMiddleware
 * constructor argument.
 */
class ReceiverScreenViewModel(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: PromoCodeRepository,
) : PromoCodeMiddleware<TransferResult, ReceiverAction>
(repository, appErrorHandler, analytics, promoCodeRepository, "ReceiverScreen", emptyList())
