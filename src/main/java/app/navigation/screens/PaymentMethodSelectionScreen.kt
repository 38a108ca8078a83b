/*
 * Holds a ready-made PaymentMethodSelectionState and hands it unchanged to
 * PaymentMethodSelectionFragment.newInstance; the screen adds no header, strings or defaults of
 * its own.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionFragment
import paymentmethod.PaymentMethodSelectionState
import ui.screen.FragmentStackScreen

class PaymentMethodSelectionScreen(
    private val initialState: PaymentMethodSelectionState,
) : FragmentStackScreen() {

    override fun createFragment(): PaymentMethodSelectionFragment {
        return PaymentMethodSelectionFragment.newInstance(initialState)
    }
}
