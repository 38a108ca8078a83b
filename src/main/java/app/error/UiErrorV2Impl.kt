/*
 * Passes every ErrorMessage member to the wrapped errorV1 and adds the content state on top.
 */
package app.error

import com.zallavo.ui.component.ErrorComponent

data class UiErrorV2Impl(
    private val errorV1: ErrorMessage,
    override val uiState: ErrorComponent.ErrorState.ErrorContentState,
): UiErrorV2, ErrorMessage by errorV1
