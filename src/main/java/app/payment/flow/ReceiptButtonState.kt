/*
 * Receipt button is either shown with its additional-button state or missing.
 */
package app.payment.flow

import com.zallavo.ui.widget.ButtonAdditional

sealed class ReceiptButtonState {
    data class Exist(val state: ButtonAdditional.AdditionalState) : ReceiptButtonState()
    object Missing : ReceiptButtonState()
}
