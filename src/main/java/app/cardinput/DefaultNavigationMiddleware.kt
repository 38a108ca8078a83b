/*
 * A ready-made singleton that fixes NavigationMiddleware to the sender card state, form events and
 * country commands.
 */
package app.cardinput

import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.transfer3.CardFormEvent

object DefaultNavigationMiddleware : NavigationMiddleware<SenderCardState, CardFormEvent, CountryEvent>()
