/*
 * Action type with three payload-free states: idle, pending and completed.
 */
package app.elmelin

import app.mvi.Action

sealed class ElmeLinState : Action {

    object Idle : ElmeLinState()

    object Pending : ElmeLinState()

    object Completed : ElmeLinState()

}
