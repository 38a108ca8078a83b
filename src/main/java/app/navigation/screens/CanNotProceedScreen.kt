/*
 * Maps a BlockReason to the blocked-flow fragment. createFragment wraps the reason in
 * CanNotProceedStateOld inside CanNotProceedState, and a companion list exposes ExternalUriScreen
 * as a screen class.
 */
package app.navigation.screens

import account.lock.BlockReason
import account.lock.CanNotProceedState
import account.lock.CanNotProceedStateOld
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedFragment
import navigation.Screen

class CanNotProceedScreen(
    private val scenario : BlockReason
) : Screen() {

    override fun createFragment(): androidx.fragment.app.Fragment {
        return CanNotProceedFragment.newInstance(CanNotProceedState(
            stateV1 = CanNotProceedStateOld(scenario)
        ))
    }

    companion object {
        val cannotProceedTypes = listOf(
            ExternalUriScreen::class.java,
        )
    }
}
