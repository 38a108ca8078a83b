/*
 * Wraps a PaymentState and passes it by name to ExternalCardWithdrawalFragment.newInstance, so the
 * fragment opens from whatever payment state the caller built.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalFragment
import payment.PaymentState
import ui.screen.FragmentStackScreen

class ExternalCardWithdrawalScreen(
    private val state: PaymentState,
) : FragmentStackScreen() {

    override fun createFragment(): ExternalCardWithdrawalFragment {
        return ExternalCardWithdrawalFragment.newInstance(state = state)
    }
}
