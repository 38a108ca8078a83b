/*
 * Lifts the reducer for the older state onto WebPageState. Each reduce updates the nested stateV1
 * and then recomputes errorState from the new stateV1 error, so the two never drift apart between
 * reductions.
 */
package app.webpage2

import app.error.toUiState
import app.mvi.Reducer
import java.io.IOException
import webpage.state.WebPageEvent
import webpage.state.WebPageState
import webpage.state.WebPageStateOld

class WebPageStateReducer(
    private val reducer: Reducer<WebPageStateOld, WebPageEvent>
) : Reducer<WebPageState, WebPageEvent> {
    @Throws(IOException::class)
    override fun reduce(action: WebPageEvent, state: WebPageState): WebPageState =
        state.copy(
            stateV1 = reducer.reduce(action, state.stateV1)
        )
            .normalizeState()

    private fun WebPageState.normalizeState(): WebPageState =
        this.copy(
            errorState = stateV1.error.toUiState()
        )
}
