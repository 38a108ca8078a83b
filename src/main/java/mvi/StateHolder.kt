package mvi

import android.os.Bundle
import android.os.Parcelable
import app.mvi.ViewState as State

/**
 * Holds the current view state and saves it to or
 * restores it from a [Bundle] through a [Parcelable] form.
 */
abstract class StateHolder<
    S : State,
    Parcel : Parcelable
    >() {

    var state: S? = null

    fun currentState(): S = state!!

    // A null bundle, or one without a saved entry, leaves the state null.
    fun restoreState(bundle: Bundle?) {
        val parcelable: Parcelable? =
            bundle?.getParcelable(BUNDLE_STATE)
        state = when {
            bundle == null -> {
                null
            }
            parcelable == null -> {
                null
            }
            else -> {
                // The cast is not checked here. A different parcelable under the key fails only
                // once fromParcelable uses it.
                @Suppress("UNCHECKED_CAST")
                fromParcelable(parcelable as Parcel)
            }
        }
    }

    // Throws NullPointerException if no state is held.
    fun saveState(bundle: Bundle) {
        bundle.putParcelable(
            BUNDLE_STATE,
            toParcelable(state!!)
        )
    }

    abstract fun toParcelable(state: S): Parcel

    abstract fun fromParcelable(parcelable: Parcel): S


    companion object {

        /**
         * Bundle key of the saved state.
         */
        private const val BUNDLE_STATE: String = "BUNDLE_STATE"
    }
}
