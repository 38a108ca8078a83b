/*
 * Reduces the screen's view state in two ways. RateUsAction values are delegated to the wrapped
 * older reducer over stateV1, while input changes are stored directly. After either path, the
 * input field and proceed button are re-derived from stateV1, so those widgets always mirror the
 * inner state.
 */
package feature.rateus.store

import app.mvi.Reducer
import ratereview.ui.InputAction
import ratereview.ui.RateUsAction
import ratereview.ui.RateUsStateOld
import ratereview.ui.RateUsViewState

internal class ScreenReducer(
    private val reducerV1: Reducer<RateUsStateOld, RateUsAction>
) : Reducer<RateUsViewState, InputAction> {

    override fun reduce(action: InputAction, state: RateUsViewState): RateUsViewState {
        // With no else branch, the InputAction cases covered are RateUsAction and OnInputChanged,
        // and a new subtype needs its own branch.
        return when (action) {
            is RateUsAction -> {
                // The inner state is reduced before the widgets are re-derived, so they read the
                // updated saveInProgress flag and text.
                reducerV1.reduce(action, state.stateV1)
                    .let { stateV1 -> state.copy(stateV1 = stateV1) }
                    .withInputAndButton()
            }
            is InputAction.OnInputChanged -> state.copy(inputText = action.state)
                .withInputAndButton()
        }
    }

    // Syncs the input field and the proceed button with the inner state.
    private fun RateUsViewState.withInputAndButton(): RateUsViewState {
        // input ==============================================================

        val inputText = inputText.copy(
            text = stateV1.text,
            isFocused = !stateV1.saveInProgress
        )

        // button =====================================================================

        val button = proceedButton.copy(
            loading = stateV1.saveInProgress
        )

        // Input text is always overwritten by stateV1.text, so text from OnInputChanged is
        // replaced here. During a save, as after SecondSimpleAction, isFocused becomes false and
        // loading becomes true.
        return copy(inputText = inputText, proceedButton = button)
    }
}
