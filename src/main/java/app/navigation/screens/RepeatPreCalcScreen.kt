/*
 * Opens the repeat transfer calculation from a previous transaction's button details and an
 * optional method id, nesting the built RepeatPreCalcStateOld as stateV1 of RepeatPreCalcState.
 */
package app.navigation.screens

import app.calculator.CalculationState
import app.calculator.CalculationStateOld
import app.payments3.TransactionDetails
import app.transfer.calc.RepeatPreCalcState
import app.transfer.calc.RepeatPreCalcStateOld
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcFragment
import ui.screen.FragmentStackScreen

data class RepeatPreCalcScreen(
    private val details: TransactionDetails.RepeatTransferPaymentButtonDetails,
    private val methodId: String?,
) : FragmentStackScreen() {

    override fun createFragment(): RepeatPreCalcFragment {
        return RepeatPreCalcFragment.newInstance(
            state = RepeatPreCalcState(stateV1 = buildParams()),
        )
    }

    /**
     * Seeds the calculator with the earlier transfer: amountFrom takes the raw value of
     * details.fromSum and the from and to tokens are reused, while details and methodId are kept
     * alongside for the fragment.
     */
    private fun buildParams() = RepeatPreCalcStateOld(
        calculation = CalculationState(CalculationStateOld(
            amountFrom = details.fromSum.value,
            fromToken = details.fromToken,
            toToken = details.toToken,
        )),
        details = details,
        methodId = methodId,
    )
}
