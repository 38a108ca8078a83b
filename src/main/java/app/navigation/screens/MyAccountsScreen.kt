/*
 * A public screen with no arguments. Its fragment comes from MyAccountsFragment.createInstance.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.myaccounts.MyAccountsFragment
import navigation.Screen

class MyAccountsScreen : Screen() {

    override fun createFragment() = MyAccountsFragment.createInstance()
}
