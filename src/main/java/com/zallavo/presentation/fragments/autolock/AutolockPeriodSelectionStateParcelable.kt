package com.zallavo.presentation.fragments.autolock

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The autolock period screen's saved state; it carries no data, the list is loaded again.
 */
@Parcelize
object AutolockPeriodSelectionStateParcelable : Parcelable
