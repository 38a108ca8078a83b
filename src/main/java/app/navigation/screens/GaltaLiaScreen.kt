/*
 * Opens a dialog built from a single Int resource id. It reports the caller-supplied parent
 * fragment class as its fragmentClass instead of the dialog's own class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog

class GaltaLiaScreen(
    private val resId: Int,
    private val parent: Class<out Fragment>,
) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment() = GaltaLiaDialog.newInstance(resId)
}
