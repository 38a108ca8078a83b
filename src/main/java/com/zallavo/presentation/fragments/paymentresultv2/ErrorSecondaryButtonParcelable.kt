/*
 * Parcelable form of an optional secondary button on an error screen; NotExist marks the button as
 * absent.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcelable
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ErrorSecondaryButtonParcelable : Parcelable {

    @Parcelize
    data class Exist(
        val state: Button.StateParcelable,
    ) : ErrorSecondaryButtonParcelable()

    @Parcelize
    object NotExist : ErrorSecondaryButtonParcelable()
}
