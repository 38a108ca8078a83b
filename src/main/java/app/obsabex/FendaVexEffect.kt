/*
 * Lists the navigation commands the FendaVex screen can emit, here only the thanks dialog.
 */
package app.obsabex

import app.mvi.NavigationCommand

sealed class FendaVexEffect: NavigationCommand {
    data object GoToThanksDialog: FendaVexEffect()
}
