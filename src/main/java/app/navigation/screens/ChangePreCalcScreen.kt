/*
 * Navigation target that opens ChangePreCalcDialog with a state built from the constructor
 * arguments plus localized texts. createFragment first builds a ChangePreCalcState from the
 * successful transfer result, countries, identification status, sender and receiver activity
 * flags, promo code and target account type. It then copies that state to set the sender and
 * receiver field labels and the proceed button title from StringProvider. The strings are resolved
 * each time the fragment is created, not when the screen is constructed.
 */
package app.navigation.screens

import payment.changeprecalc.ChangePreCalcState
import com.zallavo.presentation.fragments.c2c.precalc.change.ChangePreCalcDialog
import com.zallavo.wallet.R
import app.identification.IdentificationStatus
import ui.screen.ScreenTarget
import app.payments3.AccountType
import app.payment5.TransferResult
import strings.StringProvider

class ChangePreCalcScreen(
    private val initPreCalc: TransferResult.Success,
    private val fromCountry: Int,
    private val toCountry: Int,
    private val identificationStatus: IdentificationStatus,
    private val isSenderActive: Boolean,
    private val isReceiverActive: Boolean,
    private val stringProvider: StringProvider,
    private val promoCode: String?,
    private val toAccountType: AccountType,
) : ScreenTarget() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        // fromAmount, toAmount and proceedButton are not passed here, so they hold whatever
        // ChangePreCalcState sets up itself before the copy below patches them.
        val initialState = ChangePreCalcState(
            initPreCalc = initPreCalc,
            fromCountry = fromCountry,
            toCountry = toCountry,
            identificationStatus = identificationStatus,
            isSenderActive = isSenderActive,
            isReceiverActive = isReceiverActive,
            promoCode = promoCode,
            toAccountType = toAccountType,
        )
        // Nested copy calls replace only the label or title and keep every other field of the two
        // amount fields and the button as the state built them.
        return ChangePreCalcDialog.create(
            initialState.copy(
                fromAmount = initialState.fromAmount.copy(
                    field = initialState.fromAmount.field.copy(
                        label = stringProvider.getString(R.string.c2c_precalc_sender),
                    )
                ),
                toAmount = initialState.toAmount.copy(
                    field = initialState.toAmount.field.copy(
                        label = stringProvider.getString(R.string.c2c_precalc_receiver),
                    )
                ),
                proceedButton = initialState.proceedButton.copy(
                    title = stringProvider.getString(R.string.questionnaire_confirm),
                )
            )
        )
    }
}
