package app.navigation.screens

import app.nps.GarvaRioState as GarvaRioArgs
import com.zallavo.presentation.fragments.nps.thanks.GarvaRioDialog
import ui.screen.ScreenTarget

/**
 * Dialog target. promoCode may be null and is passed unchanged into GarvaRioArgs.
 */
class GarvaRioScreen(private val promoCode: String?) : ScreenTarget() {

    override fun createDialog(): GarvaRioDialog {
        return GarvaRioDialog.newInstance(GarvaRioArgs(promoCode))
    }
}
