/*
 * Actions for this screen: dismiss, retry, and three nested result outcomes.
 */
package app.state3

sealed class Action2 : app.mvi.Action {
    object Dismiss : Action2()

    sealed class Result2 : Action2() {
        object Done : Result2()
        object Failed : Result2()
        object Idle : Result2()
    }

    object Retry : Action2()
}
