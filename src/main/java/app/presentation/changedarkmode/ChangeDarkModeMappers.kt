/*
 * Converts dark-mode state to and from its parcelable form in both directions. The V2 types only
 * wrap a nested stateV1, so the V2 mappers hand that field to the V1 mappers, which copy
 * selectedMode.
 */
package app.presentation.changedarkmode

import app.settings.theme.ChangeDarkModeState
import app.settings.theme.ChangeDarkModeStateOld
import com.zallavo.presentation.fragments.changedarkmode.ChangeDarkModeStateParcelable
import com.zallavo.presentation.fragments.changedarkmode.ChangeDarkModeStateParcelableV2

fun ChangeDarkModeStateOld.toParcelable() = ChangeDarkModeStateParcelable(
    selectedMode = selectedMode,
)

/**
 * The nested state goes through the V1 mapper, so a field added to the older state must also be
 * copied there.
 */
fun ChangeDarkModeState.toParcelableV2() = ChangeDarkModeStateParcelableV2(
    stateV1 = stateV1.toParcelable()
)

fun ChangeDarkModeStateParcelableV2.fromParcelableV2() = ChangeDarkModeState(
    stateV1 = stateV1.fromParcelable()
)

fun ChangeDarkModeStateParcelable.fromParcelable() = ChangeDarkModeStateOld(
    selectedMode = selectedMode,
)
