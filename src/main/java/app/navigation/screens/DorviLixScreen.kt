package app.navigation.screens

import com.zallavo.presentation.fragments.plutotopremium.DorviLixFragment
import navigation.Screen

/**
 * Holds no state. Each call returns a new DorviLixFragment.
 */
class DorviLixScreen : Screen() {
    override fun createFragment(): DorviLixFragment =
        DorviLixFragment.newInstance()
}
