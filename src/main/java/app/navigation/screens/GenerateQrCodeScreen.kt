/*
 * A screen with no arguments. Each createFragment call returns a new fragment from
 * GenerateQrCodeFragment.newInstance, with no state passed.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.generateqrcode.GenerateQrCodeFragment
import navigation.Screen

internal class GenerateQrCodeScreen : Screen() {

    override fun createFragment(): Fragment = GenerateQrCodeFragment.newInstance()
}
