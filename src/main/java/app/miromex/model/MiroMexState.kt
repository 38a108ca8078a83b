package app.miromex.model

import app.mvi.Action

/**
 * Actions of the wallet-app instruction screen.
 */
sealed class MiroMexState : Action {
    /** The close button. */
    object CloseClicked : MiroMexState()

    /** The button that opens the wallet app in the store. */
    object OpenMarketClicked : MiroMexState()
}
