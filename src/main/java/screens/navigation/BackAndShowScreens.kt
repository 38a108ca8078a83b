/*
 * A navigation Command carrying a backScreen and a showScreen NamedItem, with no behaviour.
 */
package screens.navigation

import app.events.NamedItem
import events.Command

class BackAndShowScreens(
    val backScreen: NamedItem,
    val showScreen: NamedItem
) : Command
