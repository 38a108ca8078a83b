/*
 * Fragment screen that shows PermissionRationaleDialog for a resource id and reports the
 * caller-supplied parent class as its fragment class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import ui.screen.FragmentScreen

class PermissionRationaleScreen(
    private val resId: Int,
    private val isGoToMap: Boolean? = null,
    private val parent: Class<out Fragment>,
) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = parent
    /**
     * isGoToMap is forwarded as it is, including null when left at its default.
     */
    override fun createFragment(): Fragment {
        return PermissionRationaleDialog.newInstance(resId, isGoToMap)
    }
}
