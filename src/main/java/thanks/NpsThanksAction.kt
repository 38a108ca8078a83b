package thanks

import app.mvi.Action

/** The NPS thanks sheet's actions. */
sealed class NpsThanksAction : Action {
    /** The sheet's main button. */
    object PrimaryClick : NpsThanksAction()
}
