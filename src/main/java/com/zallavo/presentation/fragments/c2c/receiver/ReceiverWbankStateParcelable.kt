/*
 * Parcelize-generated container that bundles a ReceiverWbankStateParcelableOld value with the
 * parcelable state of the header, details, input and full-screen error components, matching the
 * parts that render binds.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.WbankInputComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReceiverWbankStateParcelable(
    val stateV1: ReceiverWbankStateParcelableOld,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val input: WbankInputComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable
