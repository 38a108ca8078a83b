package com.zallavo.presentation.fragments.cyvirix

import android.os.Parcelable
import com.zallavo.presentation.fragments.signupconfirmation.ResendParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.SquareInput
import kotlinx.parcelize.Parcelize

/**
 * Saved form of CyviRixState: the five stateV1 fields plus the header, code input,
 * resend and help-text view state.
 */
@Parcelize
data class CyviRixStateParcelable(
    val stateV1: CyviRixStateParcelableOld,
    val header: Header.StateParcelable,
    val inputCode: SquareInput.StateParcelable,
    val resend: ResendParcelable,
    val ifCodeNotReceived: String,
    val helpEmail: String
) : Parcelable
