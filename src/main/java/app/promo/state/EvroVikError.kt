/*
 * Events reporting asset-loading or issue failures, each wrapping an ErrorMessage to show.
 */
package app.promo.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class EvroVikError : Event {
    data class AssetError(val error: ErrorMessage) : EvroVikError()
    data class IssueFailed(val error: ErrorMessage) : EvroVikError()
}
