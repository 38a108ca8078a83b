/*
 * Sealed navigation command whose only case is the data-less ShownState.
 */
package app.promo2

import app.mvi.NavigationCommand

sealed class PromoBannerState : NavigationCommand {
  object ShownState : PromoBannerState()
}
