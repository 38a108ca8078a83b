/*
 * Declares the navigation commands for this screen; Dismissed is the only one.
 */
package app.dalretec

import app.mvi.NavigationCommand

sealed class DalreTecEvent : NavigationCommand {
    object Dismissed : DalreTecEvent()
}
