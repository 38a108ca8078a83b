/*
 * Fragment screen that reports TopUpGatewayFragment as its fragment class while actually creating
 * TopUpExitDialog, the same split used by CalleLioFaqScreen.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.topupgateway.TopUpGatewayFragment
import com.zallavo.presentation.fragments.topupgateway.exitdialog.TopUpExitDialog
import ui.screen.FragmentScreen

class TopUpGatewayScreen2 : FragmentScreen() {
    override val fragmentClass: Class<TopUpGatewayFragment>
        get() = TopUpGatewayFragment::class.java
    override fun createFragment(): TopUpExitDialog {
        return TopUpExitDialog.newInstance()
    }
}
