package app.rallano.model

import app.error.ErrorMessage
import app.mvi.Action
import defaultapp.PackageStatus

sealed class RallaNoAction : Action {
    /** Pull to refresh. */
    object Refresh : RallaNoAction()

    /** The wallet state line was tapped: install the app or pick it as the payment app. */
    object Navigate : RallaNoAction()

    object Loading : RallaNoAction()
    data class Loaded(val status: PackageStatus) : RallaNoAction()
    data class Failed(val error: ErrorMessage) : RallaNoAction()
}
