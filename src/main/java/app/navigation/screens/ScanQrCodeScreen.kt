/*
 * Navigation screen that opens a new ScanQrCodeFragment, with no arguments, on each createFragment
 * call.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.scanqrcode.ScanQrCodeFragment
import navigation.Screen

class ScanQrCodeScreen : Screen() {
    override fun createFragment(): Fragment {
        return ScanQrCodeFragment.newInstance()
    }
}
