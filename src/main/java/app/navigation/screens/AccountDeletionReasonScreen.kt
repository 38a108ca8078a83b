/*
 * Builds the dialog for confirming an account deletion reason. createFragment assembles a text
 * input state with a localized hint and a 200-character counter, then wraps it with the chosen
 * reason and the other-reason flag into the dialog state.
 */
package app.navigation.screens

import app.accountdeletion2.AccountDeletionDialogState
import com.zallavo.presentation.fragments.account.deletion.deletiondialog.AccountDeletionDialog
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import ui.screen.ScreenTarget
import strings.StringProvider

class AccountDeletionReasonScreen(
    private val reason: String,
    private val isOther: Boolean,
    private val stringProvider: StringProvider
) : ScreenTarget() {

    companion object {}

    override fun createFragment(): AccountDeletionDialog {
        // The input always starts empty and enabled. The two unnamed zeros are passed by position
        // between isEnabled and isCounterEnabled, so their meaning is fixed by the parameter order
        // of InputField.State.
        val input = InputField.State(
            label = stringProvider.getString(R.string.account_deletion_other_reason_hint),
            text = "",
            isEnabled = true,
            0,
            0,
            isCounterEnabled = true,
            maxLengthCounter = 200
        )
        return AccountDeletionDialog.create(
            AccountDeletionDialogState(
                reason = reason,
                isOtherReason = isOther,
                input = input
            )
        )
    }
}
