/*
 * Computes the next operation-details screen state from each event and the current state, without
 * side effects. Navigation, click and dialog events return the state unchanged, and loading and
 * note-saving events set the progress flag. A successful load replaces the details, status, icon
 * and category and clears the error. A failure instead clears those fields and stores the error.
 */
package app.operationdetails

import app.mvi.Reducer
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import app.payments3.TransactionDetails

internal class OperationDetailsReducer : Reducer<OperationDetailsState, ScreenEvent> {

    /**
     * Changes isLoading only on repeat-transfer button items and leaves every other detail item as
     * it is, so a repeat-transfer click and its finished event set and then clear that flag.
     */
    private fun OperationDetailsState.withLoading(isLoading: Boolean) = copy(
        details = this.details.map { details ->
            if (details is TransactionDetails.RepeatTransferPaymentButtonDetails) {
                details.copy(isLoading = isLoading)
            } else details
        })

    /**
     * The when is an expression without an else branch, so every ScreenEvent subtype needs a
     * branch and a new subtype must be added here. For the note-saving pair, Started sets
     * inProgress to true and Error sets it to false.
     */
    override fun reduce(action: ScreenEvent, state: OperationDetailsState): OperationDetailsState = when (action) {
        is ScreenEvent.OnRefresh, is ScreenEvent.OnForceRefresh,
        is ScreenEvent.OnMoreAboutFeesClick,
        is ScreenEvent.OnRepeatPaymentClick, is ScreenEvent.OnRepeatCardPaymentClick,
        is ScreenEvent.OnReportAnIssueClick,
        is ScreenEvent.OnAddNoteClick, is ScreenEvent.OnEditNoteClick -> state

        is ScreenEvent.OnRepeatTransferPaymentClick -> state.withLoading(true)
        is ScreenEvent.OnRepeatTransferFinished -> state.withLoading(false)

        is ScreenEvent.Loading ->
            state.copy(inProgress = true)

        is ScreenEvent.Success ->
            state.copy(
                details = action.details.sortedBy { it.order },
                status = action.status,
                icon = action.icon,
                inProgress = false,
                category = action.category,
                error = null,
                isTransfer = action.isTransfer
            )

        is ScreenEvent.Failed ->
            state.copy(
                inProgress = false,
                error = action.error,
                category = null,
                status = null,
                icon = null,
                details = emptyList()
            )

        is ScreenEvent.ImageVisibilityChanged ->
            state.copy(iconVisibility = action.iconVisibility)

        is ScreenEvent.OnGoToSettings,
        is ScreenEvent.OnPermissionRationaleDialogRequired,
        is ScreenEvent.OnSettingsDialogRequired,
        is ScreenEvent.GoToMap -> state

        is ScreenEvent.LocationNoteSavingError, is ScreenEvent.LocationNoteSavingStarted ->
            state.copy(inProgress = action is ScreenEvent.LocationNoteSavingStarted)

        is ScreenEvent.OnFendaVexClick,
        is ScreenEvent.OnReceiptClick,
        is ScreenEvent.Neutral -> state
    }

}
