/*
 * Parcelable snapshot of the confirmation screen, used as BeldaRiaFragment's parcelable state
 * type. It nests BeldaRiaStateParcelableOld and each widget's own StateParcelable.
 */
package com.zallavo.presentation.fragments.beldaria

import android.os.Parcelable
import com.zallavo.presentation.fragments.signupconfirmation.ResendParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.SquareInput
import kotlinx.parcelize.Parcelize

@Parcelize
data class BeldaRiaStateParcelable(
    val stateV1: BeldaRiaStateParcelableOld,
    val header: Header.StateParcelable,
    val inputCode: SquareInput.StateParcelable,
    val resend: ResendParcelable,
    val ifCodeNotReceived: String,
    val helpEmail: String
) : Parcelable
