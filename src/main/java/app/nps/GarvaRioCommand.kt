package app.nps

import app.mvi.NavigationCommand

/** Where the NPS thanks sheet goes. */
sealed class GarvaRioCommand : NavigationCommand {
    /** The main button: leave the sheet for the dashboard. */
    object Done : GarvaRioCommand()
}
