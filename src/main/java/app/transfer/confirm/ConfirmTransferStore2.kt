/*
 * Configures the shared PromoCodeMiddleware for the confirm transfer screen. It passes through the
 * transfer repository, error handler, analytics and promo code store, and fixes the screen name
 * argument to "ConfirmTransferScreen", adding no behavior of its own.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.promo.KeyStore2
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent

class ConfirmTransferStore2(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
) : PromoCodeMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>(
        repository = repository,
        appErrorHandler = appErrorHandler,
        analytics = analytics,
        promoCodeRepository = promoCodeRepository,
        "ConfirmTransferScreen"
    )
