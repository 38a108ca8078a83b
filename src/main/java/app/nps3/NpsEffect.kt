/*
 * Lists the navigation commands the NPS screen can emit; each overrides toString with a short
 * label, so logs show names without the Effect suffix.
 */
package app.nps3

import app.mvi.NavigationCommand

// ---- Effect ---- //
sealed class NpsEffect : NavigationCommand {
    data object GoToGooglePlayDialogEffect : NpsEffect() {
        override fun toString() = "GoToGooglePlayDialog"
    }

    data object GoToSorryDialogEffect : NpsEffect() {
        override fun toString() = "GoToSorryDialog"
    }

    data class GoToThanksDialogEffect(
            val promoCode: String?
    ) : NpsEffect() {
        /**
         * A null promoCode still prints, as "promoCode=null", in this label.
         */
        override fun toString() = "GoToThanksDialog(promoCode=$promoCode)"
    }

    data object CloseEffect : NpsEffect() {
        override fun toString() = "Close"
    }
}
