/*
 * Sets up PromoCodeMiddleware for the IBAN receiver screen with ReceiverAction actions and
 * FormMessage navigation, passing both repositories, the error handler, analytics,
 * "ReceiverScreen" and an empty list.
 */
package app.receiver2

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.promo.KeyStore2
import app.receiver.state.ReceiverIbanState
import app.transfer3.FormMessage
import app.transfer3.ReceiverAction
import app.screen.ScreenActions
import app.transfer2.TransferRepository

internal class ReceiverPromoCodeScreen(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2
) : PromoCodeMiddleware<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>(repository, appErrorHandler, analytics, promoCodeRepository, "ReceiverScreen", emptyList())
