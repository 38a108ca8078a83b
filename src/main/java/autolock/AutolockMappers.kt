package autolock

import com.zallavo.presentation.fragments.autolock.AutolockPeriodSelectionStateParcelable
import model.AutolockState

// The parcelable carries no data, so restoring always yields the default state.
fun AutolockState.toParcelable(): AutolockPeriodSelectionStateParcelable =
    AutolockPeriodSelectionStateParcelable

/**
 * The receiver is unused, so changes to the state are not kept across restore.
 */
fun AutolockPeriodSelectionStateParcelable.toState() =
    AutolockState()
