/*
 * Turns account deletion events into new screen state. Init builds a fixed list of reasons, and
 * OnReasonSelected toggles one reason on or off. After either of those events, withRadioOptions
 * rebuilds the radio list from the reasons, so the list shown matches the current selection.
 * OnDialogClosed and OnInfo return the state unchanged.
 */
package account.deletion

import app.accountdeletion3.AccountDeletionEvent
import app.accountdeletion3.AccountDeletionState
import app.accountdeletion3.GetReasons
import app.accountdeletion3.Reason
import app.accountdeletion3.Reason.ReasonType
import app.mvi.Reducer
import com.zallavo.ui.component.RadioListComponent
import com.zallavo.ui.widget.RadioView

class AccountDeletionReducer(
    private val strings: Strings,
) : Reducer<AccountDeletionState, AccountDeletionEvent> {

    override fun reduce(
        action: AccountDeletionEvent,
        state: AccountDeletionState
    ): AccountDeletionState = when (action) {
        is AccountDeletionEvent.Init -> {
            // List order sets the radio order. Only the last entry has type OTHER, so only its id
            // ends in "OTHER", which the selection branch checks.
            val reasons = listOf(
                Reason(strings.reasonBlocked, ReasonType.REASON),
                Reason(strings.reasonDocuments, ReasonType.REASON),
                Reason(strings.reasonNoCorridor, ReasonType.REASON),
                Reason(strings.reasonNotNeeded, ReasonType.REASON),
                Reason(strings.reasonLongPending, ReasonType.REASON),
                Reason(strings.reasonRejectedTransactions, ReasonType.REASON),
                Reason(strings.reasonUnfavourableTerms, ReasonType.REASON),
                Reason(strings.reasonOther, ReasonType.OTHER),
            )
            // Init starts with no reason selected.
            val updatedState = state.copy(reasons = GetReasons(reasons, null))
            updatedState.withRadioOptions()
        }
        AccountDeletionEvent.OnDialogClosed,
        AccountDeletionEvent.OnInfo -> state
        is AccountDeletionEvent.OnReasonSelected -> {
            // Before Init, reasons is null and stays null, so withRadioOptions yields an empty
            // radio list.
            val reasons = state.reasons?.let {
                val currentSelectedReasonId = it.selectedReason?.let { reason -> reason.id() }

                // Tapping the selected reason again clears it: tapping id X selects X, and a
                // second tap on X sets the selection to null.
                val selectedReasonId = if (currentSelectedReasonId == action.reasonId) {
                    null
                } else {
                    // The tapped id must match an existing reason, otherwise first throws
                    // NoSuchElementException.
                    it.reasons!!.first { reason -> reason.id() == action.reasonId }
                }
                it.copy(
                    selectedReason = selectedReasonId
                )
            }
            val updatedState = state.copy(
                reasons = reasons,
                isOtherSelected = action.reasonId.contains("OTHER") && reasons?.selectedReason != null
            )
            updatedState.withRadioOptions()
        }
    }

    /**
     * Marks exactly the radio item whose id equals the selected reason's id; with no selection,
     * every item is unchecked.
     */
    private fun AccountDeletionState.withRadioOptions(): AccountDeletionState {
        val reasonList = reasons?.reasons
        return if (reasons != null && reasonList != null) {
            val selectedReasonId = reasons.selectedReason?.let { it.id() }
            val items = reasonList.map { reason ->
                RadioListComponent.Item.Data(
                    id = reason.id(),
                    title = reason.reason,
                    maxLinesTitle = 2,
                    radioView = RadioView.State(
                        reason.id() == selectedReasonId
                    )
                )
            }
            copy(radioList = RadioListComponent.State(items))
        } else {
            val items = RadioListComponent.State()
            copy(radioList = items)
        }
    }

    /**
     * Holds the localized label for each reason, resolved by the caller.
     */
    data class Strings(
        val reasonBlocked: String,
        val reasonDocuments: String,
        val reasonNoCorridor: String,
        val reasonNotNeeded: String,
        val reasonLongPending: String,
        val reasonRejectedTransactions: String,
        val reasonUnfavourableTerms: String,
        val reasonOther: String,
    )

}
