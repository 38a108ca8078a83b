/*
 * Argument-free dialog target whose createDialog delegates to NpsSorryDialog's factory.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.nps.sorry.NpsSorryDialog
import ui.screen.ScreenTarget

class NpsSorryScreen : ScreenTarget() {

    override fun createDialog(): NpsSorryDialog {
        return NpsSorryDialog.newInstance()
    }
}
