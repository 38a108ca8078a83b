package transferotp

import app.mvi.ViewState
import app.payment.flow.TransferResult
import app.payments3.RateType
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

/**
 * State of the OTP (BLIK code) confirmation of a transfer: the payment it confirms, the typed code,
 * and the header, code input and confirm button states.
 */
data class CyleRiaState(
    val data: Data,
    val header: Header.HeaderState,
    val inputField: InputField.InputFieldState,
    val confirmButton: Button.ButtonState,
) : ViewState {

    data class Data(
        val paymentIdHash: String,
        val code: String,
        val transferResult: TransferResult,
        val refreshType: RateType,
        val hasReceipt: Boolean,
    )
}
