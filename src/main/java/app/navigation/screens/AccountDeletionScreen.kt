/*
 * A single shared object opens the account deletion fragment through its no-argument factory, with
 * no state of its own.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.account.deletion.AccountDeletionFragment

object AccountDeletionScreen : Screen() {

    override fun createFragment(): AccountDeletionFragment = AccountDeletionFragment.newInstance()

}
