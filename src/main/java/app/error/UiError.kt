/*
 * Converts a nullable ErrorMessage into a UI error state: a UiErrorV2 supplies its own, and null
 * or any other error yields NoErrorState.
 */
package app.error

import com.zallavo.ui.component.ErrorComponent

fun ErrorMessage?.toUiState(): ErrorComponent.ErrorState {
    return when (this) {
        is UiErrorV2 -> this.uiState
        else -> ErrorComponent.ErrorState.NoErrorState
    }
}
