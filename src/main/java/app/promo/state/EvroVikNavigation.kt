/*
 * Navigation commands the promo screen can issue; GoToJalvaLor alone carries data, the Card to
 * pass along.
 */
package app.promo.state

import app.mvi.NavigationCommand
import app.payments3.Card

sealed class EvroVikNavigation : NavigationCommand {
    object NavigateClose : EvroVikNavigation()
    data class GoToJalvaLor(val card: Card) : EvroVikNavigation()

    object GoToStore : EvroVikNavigation()
    object GoToProducts : EvroVikNavigation()
    object GoToHome : EvroVikNavigation()
    object GoToSettings : EvroVikNavigation()
}
