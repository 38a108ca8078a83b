package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CalculationStateV2Parcelable(
    val data: TransferDataParcelable,
    val preCalculations: List<PreCalculationParcelable>
) : Parcelable {

    /**
     * First entry flagged selected, or null when the list is empty or none is flagged; if
     * several are flagged, the earliest wins.
     */
    val selectedPreCalculation: PreCalculationParcelable?
        get() = preCalculations.firstOrNull { it.selected }
}
