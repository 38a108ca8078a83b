package payment.changeprecalc

import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.AccountType
import app.mvi.ViewState
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MoneyField

/***
 * Represents the state of the perCalc screen
 *
 */

data class ChangePreCalcState(
        /**
         * Initial precalculated amount
         */
        val initPreCalc: TransferResult.Success,


        val fromCountry: Int,

        val toCountry: Int,

        val identificationStatus: IdentificationStatus,

        val isSenderActive: Boolean,

        val isReceiverActive: Boolean,

        /**
         * Current precalculated amount which might differ from the initial one
         */
        val preCalc: TransferResult = initPreCalc,

        /**
         * Current calculation precalculation sytem direction
         */
        val direction: PrecalcRequest.Direction = initPreCalc.direction,

        /**
         * From amount field state
         */
        val fromAmount: MoneyField.State =
                MoneyField.State(
                        field = InputField.State(
                                label = "",
                                text = initPreCalc.from.value,
                                isEnabled = isSenderActive),
                        currency = initPreCalc.from.currency
                ),

        /**
         * To amount field state
         */
        val toAmount: MoneyField.State =
                MoneyField.State(
                        field = InputField.State(
                                label = "",
                                text = initPreCalc.to.value,
                                isEnabled = isReceiverActive),
                        currency = initPreCalc.to.currency

                ),

        /***
         * Proceed button state
         */
        val proceedButton: Button.State = Button.State(enabled = false, loading = false),

        val dataError: ErrorMessage? = null,

        val promoCode: String? = null,

        val toAccountType: AccountType = AccountType.NONE


) : ViewState
