/*
 * Adds a UI error state to ErrorMessage, and a companion factory builds one by pairing an existing
 * error with a content state.
 */
package app.error

import com.zallavo.ui.component.ErrorComponent

interface UiErrorV2: ErrorMessage {
    val uiState: ErrorComponent.ErrorState

    companion object UiErrorV2Factory {
        /**
         * Accepts only ErrorContentState, so callers cannot pass a broader ErrorState here.
         */
        fun create(
            errorV1: ErrorMessage,
            uiState: ErrorComponent.ErrorState.ErrorContentState,
        ): UiErrorV2 =
            UiErrorV2Impl(
                errorV1 = errorV1,
                uiState = uiState
            )
    }
}
