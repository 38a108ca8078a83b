package screens.navigation

import app.events.NamedItem
import events.Event as ScreenCommand

/**
 * Command that carries two screens, one to go back to and one to show.
 */
class BackAndShowScreens(
    val backScreen: NamedItem,
    val showScreen: NamedItem
) : ScreenCommand
