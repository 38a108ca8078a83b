/*
 * Parcelable transfer state for a repeated pre-calculation: the entered from and to amounts,
 * direction, details, and a preCalc and methodId that may be null.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import kotlinx.parcelize.Parcelize
import app.payment5.PrecalcRequest

@Parcelize
data class RepeatPreCalcStateParcelableOld(
    val data: TransferDataParcelable,
    val preCalc: PrecalcParcelable?,
    val amountFrom: String,
    val amountTo: String,
    val direction: PrecalcRequest.Direction,
    val details: RepeatDetailsParcelable,
    val methodId: String?
): Parcelable
