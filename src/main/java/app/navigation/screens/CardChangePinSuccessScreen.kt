/*
 * A stateless singleton screen. Each createFragment call returns a fresh fragment from the
 * factory, with no arguments.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.cardpin.CardChangePinCodeSuccessFragment
import navigation.Screen

internal object CardChangePinSuccessScreen : Screen() {

    override fun createFragment() = CardChangePinCodeSuccessFragment.create()
}
