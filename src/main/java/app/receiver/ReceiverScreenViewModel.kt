/*
 * Gives the receiver screen promo-code handling by configuring PromoCodeMiddleware and adding no
 * body of its own.
 */
package app.receiver

import app.screen.ScreenActions
import app.payment5.TransferResult
import app.error.ErrorHandler
import app.promo.KeyStore2
import app.transfer2.TransferRepository
import app.payment7.PromoCodeMiddleware
import app.transfer3.ScreenEvent
import app.receiver.state2.ReceiverState
import app.mvi.Event
import app.mvi.NavigationCommand

/**
 * Passes the "ReceiverScreen" tag and an empty list as the last two base arguments; the base class
 * decides what that list is used for.
 */
class ReceiverScreenViewModel(
    repository: TransferRepository,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    promoCodeRepository: KeyStore2,
) : PromoCodeMiddleware<ReceiverState, ScreenEvent, Event, NavigationCommand>
(repository, appErrorHandler, analytics, promoCodeRepository, "ReceiverScreen", emptyList())
