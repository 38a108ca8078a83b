/*
 * Builds the screen that opens CyleRiaFragment for one payment. It carries the payment id hash,
 * the transfer result, the rate type and the receipt flag into a CyleRiaState. createFragment
 * first packs these into CyleRiaState.Data, then wraps that data with header, input and button
 * states whose texts come from stringProvider.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.payment.flow.TransferResult
import app.payments3.RateType
import com.zallavo.presentation.fragments.c2c.otpconfirmation.CyleRiaFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import navigation.Screen
import transferotp.CyleRiaState
import strings.StringProvider

class CyleRiaScreen(
    private val paymentIdHash: String,
    private val paymentExtra: TransferResult,
    private val refreshType: RateType,
    private val stringProvider: StringProvider,
    private val hasReceipt: Boolean
) : Screen() {

    /**
     * Declared as returning Fragment instead of the concrete CyleRiaFragment type.
     */
    override fun createFragment(): Fragment {
        // The code starts empty, and paymentExtra is stored under the name transferResult; the
        // other values keep their names.
        val params = CyleRiaState.Data(
            paymentIdHash = paymentIdHash,
            code = "",
            transferResult = paymentExtra,
            refreshType = refreshType,
            hasReceipt = hasReceipt
        )

        // The input is enabled with empty text and the confirm button starts with loading false,
        // so the user can type right away. The button title comes from the c2c_sender_continue
        // resource.
        return CyleRiaFragment.create(CyleRiaState(
            data = params,
            header = Header.HeaderState(
                title = stringProvider.getString(R.string.otp_confirm_blik_header)
            ),
            inputField = InputField.InputFieldState(
                label = stringProvider.getString(R.string.otp_confirm_blik),
                text = "",
                isEnabled = true
            ),
            confirmButton = Button.ButtonState(
                title = stringProvider.getString(R.string.c2c_sender_continue),
                loading = false
            )
        ))
    }
}
