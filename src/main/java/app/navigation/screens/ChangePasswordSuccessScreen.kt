/*
 * Parameterless screen that builds ChangePasswordSuccessFragment through its create factory
 * whenever navigation asks for it.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.changepasswordsuccess.ChangePasswordSuccessFragment
import navigation.Screen

class ChangePasswordSuccessScreen() : Screen() {
    override fun createFragment(): ChangePasswordSuccessFragment {
        return ChangePasswordSuccessFragment.create()
    }
}
