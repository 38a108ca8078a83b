/*
 * Parcelable copy of the deletion dialog state, holding the chosen reason, the input field's state
 * and the other-reason flag.
 */
package com.zallavo.presentation.fragments.account.deletion.deletiondialog

import android.os.Parcelable
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountDeletionDialogStateParcelable(
    val reason: String,
    val input: InputField.StateParcelable,
    val isOtherReason: Boolean
) : Parcelable
