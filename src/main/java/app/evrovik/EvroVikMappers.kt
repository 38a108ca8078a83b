package app.evrovik

import mvi.StateHolder
import app.promo.state.EvroVikState
import com.zallavo.presentation.fragments.evrovik.EvroVikParcelable

/**
 * Saving and restoring carries only initialProductType. Fields added to EvroVikState must be
 * added to both mappers to survive.
 */
class EvroVikStateHolder internal constructor() : StateHolder<EvroVikState, EvroVikParcelable>() {
    override fun toParcelable(state: EvroVikState): EvroVikParcelable = state.toParcelable()
    override fun fromParcelable(parcelable: EvroVikParcelable): EvroVikState = parcelable.toState()
}

fun EvroVikState.toParcelable(): EvroVikParcelable = EvroVikParcelable(
    initialProductType = initialProductType
)

fun EvroVikParcelable.toState(): EvroVikState = EvroVikState(
    initialProductType = initialProductType
)
