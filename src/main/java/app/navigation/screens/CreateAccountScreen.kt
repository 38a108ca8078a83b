/*
 * Passes the list of offered currencies into the create-account state. As a data class, screens
 * with equal lists compare equal.
 */
package app.navigation.screens

import account.create.state.CreateAccountState
import com.zallavo.presentation.fragments.account.create.CreateAccountFragment
import app.payments3.Currency2
import navigation.Screen

internal data class CreateAccountScreen(
    private val currencies: List<Currency2>,
) : Screen() {

    override fun createFragment() =
        CreateAccountFragment.newInstance(CreateAccountState(currencies))
}
