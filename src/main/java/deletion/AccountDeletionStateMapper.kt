/*
 * Maps AccountDeletionDialogState to AccountDeletionDialogStateParcelable and back. reason and
 * isOtherReason pass through unchanged, while input goes through the widget's own state-parcelable
 * conversion in each direction.
 */
package deletion

import app.accountdeletion2.AccountDeletionDialogState
import com.zallavo.presentation.fragments.account.deletion.deletiondialog.AccountDeletionDialogStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable

fun AccountDeletionDialogState.toParcelable() = AccountDeletionDialogStateParcelable(
    reason = reason,
    input = input.toStateParcelable(),
    isOtherReason = isOtherReason,
)

fun AccountDeletionDialogStateParcelable.toState() = AccountDeletionDialogState(
    reason = reason,
    input = input.fromStateParcelable(),
    isOtherReason = isOtherReason,
)
