/*
 * Screen that opens TelveNiaFragment with a TelveNiaState. The state combines the start-screen
 * flag and the pending serialized action with a default TelveNiaStateOld.
 */
package app.navigation.screens

import app.transfer.calc.TelveNiaState
import app.transfer.calc.TelveNiaStateOld
import com.zallavo.presentation.fragments.telvenia.TelveNiaFragment
import androidx.fragment.app.Fragment
import navigation.Screen

/**
 * isStartScreen defaults to false, but serializedNextAction has no default, so callers must pass
 * it, even as null.
 */
class TelveNiaScreen(
    private val isStartScreen: Boolean = false,
    private val serializedNextAction: String?
) : Screen() {

    override fun createFragment(): Fragment {
        // Each call starts from a fresh default TelveNiaStateOld.
        return TelveNiaFragment.newInstance(
            TelveNiaState(
                stateV1 = TelveNiaStateOld(),
                isStartScreen = isStartScreen,
                serializedNextAction = serializedNextAction,
            )
        )
    }
}
