/*
 * Opens UpdateApplicationDialog over a caller-given parent fragment class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.activities.main.UpdateApplicationDialog
import ui.screen.FragmentScreen

data class UpdateApplicationScreen(
    private val parentClass: Class<out Fragment>
) : FragmentScreen() {

    /**
     * As a data class, two screens with the same parentClass compare equal.
     */
    override val fragmentClass: Class<out Fragment> get() = parentClass

    override fun createFragment(): UpdateApplicationDialog = UpdateApplicationDialog.newInstance()
}
