/*
 * Computes the receipt screen's next state from each action, without side effects. Loaded receipts
 * are kept alongside the view state derived from them with the screen's strings, so refresh, share
 * and retry can rebuild that view state from the stored list. Errors become a full-screen error
 * with refresh and call-support buttons.
 */
package app.receipt4

import app.error.toUiState
import app.mvi.Reducer
import app.payment11.ReceiptLabels
import app.payment5.PaymentType2
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.toReceiptState
import com.zallavo.ui.widget.Button
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptAction.Close
import receipt.mvi.ReceiptAction.Dismiss
import receipt.mvi.ReceiptAction.OnError as ErrorReceived
import receipt.mvi.ReceiptAction.ReceiptActionBase
import receipt.mvi.ReceiptAction.OnReceiptChanged as ReceiptChanged
import receipt.mvi.ReceiptAction.OnLoaded as ReceiptsLoaded
import receipt.mvi.ReceiptAction.Refresh
import receipt.mvi.ReceiptAction.Retry
import receipt.mvi.ReceiptAction.Share
import receipt.mvi.ReceiptScreenState

class ReceiptReducer(
    private val strings: ReceiptStrings,
) : Reducer<ReceiptScreenState, ReceiptAction> {
    /**
     * Actions with no effect on state, namely base actions, Dismiss and Close, return the same
     * state object.
     */
    override fun reduce(
        action: ReceiptAction,
        state: ReceiptScreenState,
    ): ReceiptScreenState =
        when (action) {
            is ReceiptChanged -> state.copy(receipt = action.state)
            is ReceiptsLoaded ->
                state.copy(
                    receipt =
                        action.receipts.toReceiptState(false, strings),
                    fullScreenError = ErrorComponent.ErrorState.NoErrorState,
                    loading = false,
                    receipts = action.receipts,
                    error = null,
                )

            is ErrorReceived ->
                state.copy(
                    fullScreenError = action.error.toUiState().buildErrorState(),
                    loading = false,
                    error = action.error,
                )
            // Refresh and Share rebuild the view from the stored receipts with true as the flag,
            // turn loading on and clear error. fullScreenError keeps its value here, while
            // ReceiptsLoaded resets it to NoErrorState.
            Refresh, Share ->
                state.copy(
                    receipt =
                        state.receipts.toReceiptState(true, strings),
                    loading = true,
                    error = null,
                )
            // Retry rebuilds the same view with false, turns loading off and clears error, again
            // leaving fullScreenError as it was.
            Retry ->
                state.copy(
                    receipt =
                        state.receipts.toReceiptState(false, strings),
                    loading = false,
                    error = null,
                )

            is ReceiptActionBase, Dismiss, Close -> state
        }

    /**
     * NoErrorState passes through unchanged, and error content gets a REFRESH primary button and a
     * CALL_SUPPORT secondary button labelled from strings. Any other subtype throws, which makes
     * reduce throw for that error action.
     */
    private fun ErrorComponent.ErrorState.buildErrorState(): ErrorComponent.ErrorState =
        if (this == ErrorComponent.ErrorState.NoErrorState) {
            this
        } else if (this is ErrorComponent.ErrorState.ErrorContentState) {
            this.copy(
                action =
                    ErrorComponent.ErrorAction.Exist(
                        type = ErrorComponent.ErrorButtonType.REFRESH,
                        button = Button.State(strings.refreshText, false),
                    ),
                secondaryAction =
                    ErrorComponent.ErrorButtonAction.Exist(
                        type = ErrorComponent.ErrorButtonType.CALL_SUPPORT,
                        button = Button.State(strings.callSupportText, false),
                    ),
            )
        } else {
            throw NoWhenBranchMatchedException()
        }

    /**
     * Supplies the two error button texts and implements ReceiptLabels for toReceiptState. account
     * yields a label for each PaymentType2.
     */
    class ReceiptStrings(
        val refreshText: String,
        val callSupportText: String,
        override val transferGroup: String,
        override val sendAmount: String,
        override val receiveAmount: String,
        private val rate: String,
        override val fee: String,
        override val receiverGroup: String,
        override val name: String,
        override val account: (PaymentType2) -> String,
        override val senderGroup: String,
        override val dataGroup: String,
        override val number: String,
        override val code: String,
        override val dateTime: String,
        override val action: String,
        override val additionalAction: String,
        override val phone: String,
    ) : ReceiptLabels
}
