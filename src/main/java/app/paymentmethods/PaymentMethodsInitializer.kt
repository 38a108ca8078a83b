/*
 * Configures the shared additional-actions middleware for the payment-methods screen with a key
 * repository, analytics and the screen label.
 */
package app.paymentmethods

import app.keys.KeyRepository
import app.payment5.TransferResult
import app.payment7.AdditionalActionsMiddleware
import app.screen.ScreenActions
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import app.mvi.Event
import app.paymentmethods.state.PaymentMethodsState

class PaymentMethodsInitializer(
    repository: KeyRepository,
    analytics: ScreenActions
) :
    AdditionalActionsMiddleware<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>(
        repository = repository,
        analytics = analytics,
        label = "PaymentMethodsScreen",
        { _: TransferResult.Success -> listOf(DetailsAction2.Refresh) }
    )
