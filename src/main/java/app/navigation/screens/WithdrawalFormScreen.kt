/*
 * Navigation target that hands a prebuilt WithdrawalFormState, unchanged, to a new withdrawal form
 * fragment on each call.
 */
package app.navigation.screens

import app.transfer.state2.WithdrawalFormState
import navigation.Screen
import com.zallavo.presentation.fragments.withdrawal.WithdrawalFormFragment

class WithdrawalFormScreen(
    private val initialState: WithdrawalFormState,
) : Screen() {

    override fun createFragment(): WithdrawalFormFragment = WithdrawalFormFragment.newInstance(initialState)
}
