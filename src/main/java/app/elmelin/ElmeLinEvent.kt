/*
 * Navigation commands for the ElmeLin flow: set up for a goal, or dismissed.
 */
package app.elmelin

import goals.Goal
import app.mvi.NavigationCommand

sealed class ElmeLinEvent : NavigationCommand {

    data class GoSetUpElmeLin(val goal: Goal) : ElmeLinEvent()
    object Dismissed : ElmeLinEvent()
}
