/*
 * View state of the promo code screen; the secondary button has no state by default.
 */
package messaging.promocode.ui

import com.zallavo.ui.widget.Button
import app.mvi.ViewState

internal data class PromoCodeState(
    val title: String,
    val input: PromoCodeInput,
    val action: Button.State,
    val secondaryAction: Button.ViewState = Button.ViewState.NoState,
) : ViewState
