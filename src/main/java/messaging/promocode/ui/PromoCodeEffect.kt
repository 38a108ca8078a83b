/*
 * Navigation commands for the promo code screen; Close is the only one.
 */
package messaging.promocode.ui

import app.mvi.NavigationCommand

internal sealed class PromoCodeEffect : NavigationCommand {
    object Close : PromoCodeEffect()
}
