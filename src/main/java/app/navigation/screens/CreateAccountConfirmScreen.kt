/*
 * A data class screen, so two instances with the same selected currency compare equal. The
 * currency is wrapped in the confirm state for a new fragment.
 */
package app.navigation.screens

import app.presentation.accountconfirm.state.CreateAccountConfirmState
import com.zallavo.presentation.fragments.account.confirm.CreateAccountConfirmFragment
import app.payments3.Currency2
import navigation.Screen

internal data class CreateAccountConfirmScreen(
    private val selectedCurrency: Currency2,
) : Screen() {

    override fun createFragment() =
        CreateAccountConfirmFragment.newInstance(CreateAccountConfirmState(selectedCurrency))
}
