/*
 * Defines the closed set of actions the operation details flow handles: loading outcomes, refresh
 * requests, permission and settings prompts, note editing, repeat-payment clicks, receipt and map
 * navigation, and issue reporting. Cases that carry a payload are data classes, so they compare by
 * value. Cases without a payload are data objects or plain objects, so each one is a single shared
 * instance.
 */
package app.operations.ui

import app.error.ErrorMessage
import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.CategoryStyle
import app.payments3.TransactionDetails
import app.mvi.Action

internal sealed class ScreenEvent : Action {
    /**
     * Equality is written by hand: two instances are equal and hash alike whenever their
     * iconVisibility flags match, whatever their identity. The flag can only be changed from
     * inside this class.
     */
    internal class ImageVisibilityChanged protected constructor() : ScreenEvent() {
        var iconVisibility: Boolean = false
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageVisibilityChanged) return false
            return iconVisibility == other.iconVisibility
        }

        override fun hashCode(): Int = iconVisibility.hashCode()

        override fun toString(): String = "ImageVisibilityChanged(iconVisibility=$iconVisibility)"
    }

    internal data class Failed(val error: ErrorMessage) : ScreenEvent()

    internal data object Loading : ScreenEvent()

    /**
     * Carries a loaded result. Status, icon and category may be null, so consumers must handle
     * their absence, and details may be an empty list.
     */
    internal data class Success(
      val details: List<TransactionDetails>,
      val status: OperationStatus?,
      val icon: Avatar?,
      val category: CategoryStyle?,
      val isTransfer: Boolean
    ) : ScreenEvent()

    internal data object OnPermissionRationaleDialogRequired : ScreenEvent()

    internal data object OnSettingsDialogRequired : ScreenEvent()

    internal data object OnGoToSettings : ScreenEvent()

    internal data object OnForceRefresh : ScreenEvent()

    internal data object OnRefresh : ScreenEvent()

    internal data object OnAddNoteClick : ScreenEvent()

    internal data object OnEditNoteClick : ScreenEvent()

    internal data object LocationNoteSavingStarted : ScreenEvent()

    internal data object LocationNoteSavingError : ScreenEvent()

    /**
     * Sealed, so NeutralEvent is its only subtype. It is a plain object rather than a data object,
     * so its toString is the default one.
     */
    internal sealed class Neutral : ScreenEvent() {
        object NeutralEvent : Neutral()
    }

    /**
     * Each repeat click carries its own TransactionDetails button subtype, so a handler can tell
     * card, regular and transfer repeats apart by type alone.
     */
    internal data class OnRepeatCardPaymentClick(
      val details: TransactionDetails.RepeatExternalCardPaymentButtonDetails
    ) : ScreenEvent()

    internal data class OnRepeatPaymentClick(val details: TransactionDetails.RepeatButtonDetails) :
        ScreenEvent()

    internal data object OnRepeatTransferFinished : ScreenEvent()

    internal data object GoToMap : ScreenEvent()

    internal data class OnRepeatTransferPaymentClick(
      val details: TransactionDetails.RepeatTransferPaymentButtonDetails
    ) : ScreenEvent()

    internal data class OnReceiptClick(val data: TransactionDetails.Receipt) : ScreenEvent()

    internal data object OnMoreAboutFeesClick : ScreenEvent()

    internal data class OnReportAnIssueClick(val message: String) : ScreenEvent()

    internal data class OnFendaVexClick(val transactionId: String) : ScreenEvent()
}
