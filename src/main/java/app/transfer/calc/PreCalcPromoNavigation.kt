/*
 * Promo navigation, whose GoToPromoCode passes its clear flag on to the promo code destination.
 */
package app.transfer.calc

import app.mvi.NavigationCommand

sealed interface PreCalcPromoNavigation : NavigationCommand {
    data class GoToPromoCode(val clear: Boolean) : PreCalcPromoNavigation
}
