/*
 * Opens SplashFragment with the authorized-user flag and the optional serialized next action,
 * passing both on unchanged.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.splash.SplashFragment

class SplashScreen(
    private val isForAuthorizedUser: Boolean,
    private val serializedNextAction: String?
) : Screen() {

    override fun createFragment(): SplashFragment {
        return SplashFragment.newInstance(isForAuthorizedUser, serializedNextAction)
    }
}
