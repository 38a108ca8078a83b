package app.rallano.model

import app.mvi.NavigationCommand

sealed class RallaNoEffect : NavigationCommand {
    /** The wallet app is not installed: its store page opens. */
    object OpenExternal : RallaNoEffect()
}
