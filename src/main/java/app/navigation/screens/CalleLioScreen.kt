/*
 * Screen that passes its phone string to CalleLioFragment.newInstance whenever the fragment is
 * requested.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.callelio.CalleLioFragment
import navigation.Screen

class CalleLioScreen(private val phone: String) : Screen() {
    override fun createFragment(): CalleLioFragment {
        return CalleLioFragment.newInstance(phone)
    }
}
