/*
 * Navigation screen that opens KycRequiredFragmentV2 through its factory, which takes no
 * arguments.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.kycrequired.KycRequiredFragmentV2
import navigation.Screen

class KycRequiredScreen : Screen() {

    override fun createFragment(): androidx.fragment.app.Fragment {
        return KycRequiredFragmentV2.newInstance()
    }
}
