/*
 * Secondary button is either shown with its button state or missing.
 */
package app.payment.flow

import com.zallavo.ui.widget.Button

sealed class SecondaryButtonState {
    data class Exist(val state: Button.ButtonState) : SecondaryButtonState()
    object Missing : SecondaryButtonState()
}
