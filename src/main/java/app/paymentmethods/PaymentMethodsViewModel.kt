/*
 * Configures the shared promo-code middleware for the payment-methods screen with the transfer
 * repository, error handler, analytics and promo-code store. Its only success action is Refresh,
 * so PaymentMethodsListMiddleware recalculates the per-method fees after a promo code succeeds.
 */
package app.paymentmethods

import app.error.ErrorHandler
import app.payment7.PromoCodeMiddleware
import app.promo.KeyStore2
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import app.mvi.Event
import app.paymentmethods.state.PaymentMethodsState

class PaymentMethodsViewModel(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2,
) : PromoCodeMiddleware<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>(
    repository = repository,
    appErrorHandler = appErrorHandler,
    analytics = analytics,
    promoCodeRepository = promoCodeRepository,
    label = "PaymentMethodsScreen",
    successActions = listOf(DetailsAction2.Refresh)
)
