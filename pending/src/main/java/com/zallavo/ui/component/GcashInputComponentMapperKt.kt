package com.zallavo.ui.component

import com.zallavo.ui.component.GcashInputComponent.State as GcashInputState
import com.zallavo.ui.component.GcashInputComponent.StateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable

internal fun GcashInputState.toStateParcelable() = StateParcelable(
    input = input.toStateParcelable(),
    receiver = receiver.toStateParcelable()
)

/**
 * Restores both parts; must stay in step with toStateParcelable above.
 */
internal fun StateParcelable.toState() = GcashInputState(
    input = input.fromStateParcelable(),
    receiver = receiver.toState()
)
