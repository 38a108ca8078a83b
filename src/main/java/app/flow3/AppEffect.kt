/*
 * Defines the one-shot effects the app emits as Event values: an advertising request, an error, a
 * copied promo code, a theme change and a localization change. Three of them override isTerminal
 * to return false.
 */
package app.flow3

import app.error.ErrorMessage
import app.payments3.ThemeMode
import app.mvi.Event
import nearby.ads.AdRequest

sealed class AppEffect : Event {
    data class NearbyAdvertisingRequestReceived(val request: AdRequest) : AppEffect()
    /**
     * The toString label here reads AppError rather than the class name, so logs show that shorter
     * name.
     */
    data class AppErrorEffect(val error: ErrorMessage) : AppEffect() {
        override val isTerminal: Boolean
            get() = false

        override fun toString(): String = "AppError(error=$error)"
    }

    data class PromoCodeCopied(val code: String) : AppEffect() {
        override fun toString(): String = "CopyPromoCode(code=$code)"
    }

    data class DarkModeChanged(val darkMode: ThemeMode) : AppEffect() {
        override val isTerminal: Boolean
            get() = false
    }

    data object LocalizationChanged : AppEffect() {
        override val isTerminal: Boolean
            get() = false
    }
}
