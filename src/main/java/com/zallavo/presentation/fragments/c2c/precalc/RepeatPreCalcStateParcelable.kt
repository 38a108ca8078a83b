/*
 * Parcelable snapshot of the repeat pre-calc screen that bundles the older-form state under
 * stateV1 with the header, pre-calc component and full-screen error states.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PreCalcComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class RepeatPreCalcStateParcelable(
    val stateV1: RepeatPreCalcStateParcelableOld,
    val header: Header.StateParcelable,
    val preCalcViewState: PreCalcComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable
): Parcelable
