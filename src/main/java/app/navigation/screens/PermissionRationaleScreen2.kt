/*
 * Navigation target that shows a permission rationale dialog for the given resource id. Its
 * fragmentClass reports the parent class supplied by the caller instead of the dialog's own class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import ui.screen.FragmentScreen

class PermissionRationaleScreen2(
    private val resId: Int,
    private val parent: Class<out Fragment>,
) : FragmentScreen() {
    override fun createFragment(): Fragment {
        return PermissionRationaleDialog.newInstance(resId)
    }

    override val fragmentClass: Class<out Fragment>
        get() = parent
}
