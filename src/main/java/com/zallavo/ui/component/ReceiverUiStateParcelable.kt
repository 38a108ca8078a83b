/*
 * Parcelable snapshot of the receiver form: name and last-name fields, the save-token checkbox,
 * the screening section and the proceed button.
 */
package com.zallavo.ui.component

import android.os.Parcelable
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReceiverUiStateParcelable(
    val name: InputField.StateParcelable,
    val lastName: InputField.StateParcelable,
    val saveToken: CheckBox.StateParcelable,
    val screening: ScreeningStateParcelable,
    val proceedButton: Button.StateParcelable
) : Parcelable
