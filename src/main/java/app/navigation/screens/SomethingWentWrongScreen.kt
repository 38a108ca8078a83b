/*
 * Error screen that passes a string resource id for its title to the fragment, using the general
 * error text when no id is given.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.somethingwentwrong.SomethingWentWrongFragment
import com.zallavo.wallet.R

data class SomethingWentWrongScreen(val errorTitleRes: Int = R.string.general_error) : Screen() {
    override fun createFragment(): SomethingWentWrongFragment {
        return SomethingWentWrongFragment.newInstance(errorTitleRes)
    }
}
