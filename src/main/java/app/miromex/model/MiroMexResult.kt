package app.miromex.model

import app.mvi.NavigationCommand

/**
 * Where the wallet-app instruction screen leads.
 */
sealed class MiroMexResult : NavigationCommand {
    object OpenDashboard : MiroMexResult()
    object OpenExternalUri : MiroMexResult()
}
