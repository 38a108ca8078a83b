/*
 * UI failure state that wraps an error message, grouped under FailureAware.
 */
package password.change

import app.error.ErrorMessage

sealed class WalletUnlockUiState : FailureAware {
    data class Error(val uiError: ErrorMessage) : WalletUnlockUiState()
}
