/*
 * Parcelable form of the success screen state: the nested stateV1 record, the title and the button
 * state.
 */
package com.zallavo.presentation.fragments.passwordreset.success

import android.os.Parcelable
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

@Parcelize
data class SetNewPasswordSuccessParcelable(
    val stateV1: SetNewPasswordSuccessParcelableOld,
    val title: String,
    val doneButton: Button.StateParcelable,
) : Parcelable
