package com.zallavo.presentation.fragments.paymentresultv2.fendavex

import android.os.Parcelable
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

/** The saved form of the comment sheet's state (app.prisalio's mappers fill it). */
@Parcelize
data class FendaVexStateParcelable(
    val inputState: InputField.StateParcelable,
    val buttonState: Button.StateParcelable,
    val transactionId: String
) : Parcelable
