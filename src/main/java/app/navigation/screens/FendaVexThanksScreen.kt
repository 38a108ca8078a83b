/*
 * Holds no state; each call to createFragment returns a new FendaVexThanksDialog.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.paymentresultv2.fendavex.FendaVexThanksDialog
import ui.screen.ScreenTarget

class FendaVexThanksScreen : ScreenTarget() {
    override fun createFragment(): FendaVexThanksDialog {
        return FendaVexThanksDialog.newInstance()
    }
}
