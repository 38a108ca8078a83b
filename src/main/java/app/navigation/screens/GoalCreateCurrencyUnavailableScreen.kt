/*
 * Shared navigation target that shows the currency-unavailable dialog. Its fragmentClass returns
 * GoalCreateCurrencyFragment's class rather than the dialog's own class.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyFragment
import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyUnavailableDialog
import ui.screen.FragmentScreen

object GoalCreateCurrencyUnavailableScreen : FragmentScreen() {

    override val fragmentClass: Class<out androidx.fragment.app.Fragment>
        get() = GoalCreateCurrencyFragment::class.java

    override fun createFragment(): GoalCreateCurrencyUnavailableDialog =
        GoalCreateCurrencyUnavailableDialog.newInstance()
}
