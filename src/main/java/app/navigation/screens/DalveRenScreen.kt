/*
 * Navigation target that opens DalveRenDialogV2 with a DalveRenState built only from the given
 * VerificationRefresh status.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.dalveren.DalveRenDialogV2
import dalveren.DalveRenState
import ui.screen.ScreenTarget
import verification.VerificationRefresh

class DalveRenScreen(
    private val status: VerificationRefresh,
) : ScreenTarget() {
    override fun createFragment(): DalveRenDialogV2 {
        return DalveRenDialogV2.create(DalveRenState(status))
    }
}
