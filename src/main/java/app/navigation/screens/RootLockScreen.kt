/*
 * Parameterless screen that creates RootLockFragmentV2 through newInstance.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.rootlock.RootLockFragmentV2
import navigation.Screen

class RootLockScreen : Screen() {
    override fun createFragment(): RootLockFragmentV2 {
        return RootLockFragmentV2.newInstance()
    }
}
