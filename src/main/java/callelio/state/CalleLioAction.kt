package callelio.state

import app.mvi.Action

/**
 * Loaded replaces the value; Reset and Dismiss leave the state as it is. The other names the
 * callers use stand for these three.
 */
sealed class CalleLioAction : Action {
    data class Loaded(val value: String) : CalleLioAction()
    object Reset : CalleLioAction()
    object Dismiss : CalleLioAction()

    typealias Failure = Loaded
    typealias Start = Dismiss
    typealias Done = Dismiss
    typealias Record = Reset
    typealias FaqLinkClick = Reset
}
