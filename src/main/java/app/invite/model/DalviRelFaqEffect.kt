/*
 * Two navigation commands, Close and ToDashboard, with no payload.
 */
package app.invite.model

import app.mvi.NavigationCommand

sealed class DalviRelFaqEffect : NavigationCommand {
    object Close : DalviRelFaqEffect()
    object ToDashboard : DalviRelFaqEffect()
}
