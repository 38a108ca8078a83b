/*
 * A screen with no parameters that opens a new SslErrorFragmentV2 on each createFragment call.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.sslerror.SslErrorFragmentV2

class SslErrorScreen : Screen() {

    override fun createFragment(): SslErrorFragmentV2 {
        return SslErrorFragmentV2.newInstance()
    }
}
