/*
 * Takes the older PaymentResultV2StateOld and wraps it as the stateV1 of a PaymentResultV2State
 * before creating PaymentResultV2Fragment, leaving any other property of the new state at its
 * default.
 */
package app.navigation.screens

import app.payment.flow.PaymentResultV2StateOld
import app.payment.flow.PaymentResultV2State
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import ui.screen.FragmentStackScreen

class PaymentResultScreen(private val state: PaymentResultV2StateOld) :
    FragmentStackScreen() {

    override fun createFragment(): PaymentResultV2Fragment {
        return PaymentResultV2Fragment.newInstance(PaymentResultV2State(stateV1 = state))
    }
}
