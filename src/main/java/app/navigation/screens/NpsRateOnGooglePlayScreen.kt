/*
 * Navigation target with no arguments that creates a new rate-on-Google-Play dialog on each call.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.nps.googlePlay.NpsRateOnGooglePlayDialog
import ui.screen.ScreenTarget

class NpsRateOnGooglePlayScreen : ScreenTarget() {

    override fun createFragment(): NpsRateOnGooglePlayDialog =
        NpsRateOnGooglePlayDialog.newInstance()
}
