/*
 * Screen target that creates a new update-warning dialog fragment, with no arguments, each time it
 * is asked.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.appupdate.warn.UpdateWarnDialogFragmentV2
import ui.screen.ScreenTarget

class UpdateWarnDialogScreen : ScreenTarget() {
    override fun createFragment(): Fragment {
        return UpdateWarnDialogFragmentV2.create()
    }
}
