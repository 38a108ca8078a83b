/*
 * A singleton dialog screen whose fragmentClass is fixed to GoalEditFragment, so no parent is
 * passed in. Each call creates a new confirmation dialog.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.goaledit.TordaNiaConfirmationDialog
import com.zallavo.presentation.fragments.goaledit.GoalEditFragment

internal object TordaNiaConfirmationScreen : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = GoalEditFragment::class.java

    override fun createFragment() = TordaNiaConfirmationDialog.create()
}
