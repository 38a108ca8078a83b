/*
 * Screen that passes a ready-made TelraTorState straight to TelraTorFragment.newInstance, without
 * changing it.
 */
package app.navigation.screens

import app.action2.TelraTorState
import com.zallavo.presentation.fragments.topupproviderform.TelraTorFragment
import navigation.Screen

class TelraTorScreen(
    private val initialState: TelraTorState
) : Screen() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        return TelraTorFragment.newInstance(initialState)
    }
}
