/*
 * Computes the next state from an action and the current state.
 */
package app.mvi

import java.io.IOException

interface Reducer<S : ViewState, A : Any> {

    @Throws(IOException::class)
    fun reduce(action: A, state: S): S
}
