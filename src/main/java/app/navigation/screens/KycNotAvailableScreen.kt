/*
 * Singleton navigation screen that opens a new KycIsNotAvailableFragment each time createFragment
 * is called.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.kycisnotavailable.KycIsNotAvailableFragment
import navigation.Screen

object KycNotAvailableScreen : Screen() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        return KycIsNotAvailableFragment.newInstance()
    }
}
