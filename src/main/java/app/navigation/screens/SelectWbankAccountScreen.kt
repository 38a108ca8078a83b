/*
 * Opens a dialog for selecting a Wbank account over the caller-supplied parent class. It passes
 * the set of allowed AccountType values into its state, and an empty set is passed through
 * unchanged.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.c2c.receiver.account.SelectWbankAccountDialogFragment
import app.payments3.AccountType
import accountselect.model.WbankAccountState

internal class SelectWbankAccountScreen(
    private val allowedAccountTypes: Set<AccountType>,
    private val parent: Class<out Fragment>,
) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment() =
        SelectWbankAccountDialogFragment.newInstance(WbankAccountState(allowedAccountTypes))
}
