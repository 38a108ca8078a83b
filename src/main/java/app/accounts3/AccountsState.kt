/*
 * Holds the accounts screen's view state, with an idle flag and a combined token list derived from
 * it.
 */
package app.accounts3

import app.mvi.ViewState
import app.error.ErrorScreenState
import app.wallet.tokenlist.ListItem
import com.zallavo.ui.component.ErrorComponent.ErrorState

data class AccountsState(
    val senderTokens: List<ListItem> = emptyList(),
    val recipientTokens: List<ListItem> = emptyList(),
    val isLoading: Boolean = true,
    override val fullScreenError: ErrorState = ErrorState.Empty
) : ViewState, ErrorScreenState {

    /**
     * This reads errorState, a getter over the constructor value, so it works here even though
     * errorState is declared below.
     */
    private val hasFullScreenError: Boolean =
        errorState != ErrorState.Empty

    /**
     * The default isLoading of true keeps a freshly built state from counting as idle.
     */
    val isIdle: Boolean =
        senderTokens.none() && recipientTokens.none()
                && !hasFullScreenError
                && !isLoading

    val allTokens: List<ListItem> =
        senderTokens + recipientTokens

    val errorState: ErrorState
        get() = fullScreenError
}
