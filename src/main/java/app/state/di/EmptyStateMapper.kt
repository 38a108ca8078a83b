/*
 * Maps between the stateless EmptyState object and the shared EmptyParcelable.instance, so saving
 * and restoring carry no data.
 */
package app.state.di

import mvi.StateHolder
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import state.EmptyState

class EmptyStateMapper : StateHolder<EmptyState, EmptyParcelable>() {

    override fun fromParcelable(parcelable: EmptyParcelable): EmptyState {
        return EmptyState
    }

    override fun toParcelable(state: EmptyState): EmptyParcelable {
        return EmptyParcelable.instance
    }
}
