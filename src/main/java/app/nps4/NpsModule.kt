/*
 * Koin wiring for the NPS screen, built the same way as the goal edit screen. The presenter gets
 * its store resolved with the NpsState parameter and takes its router from the container. A
 * qualified factory wraps a parcelable-converting StateHolder in a Presenter.
 */
package app.nps4

import android.view.inputmethod.InputMethodManager
import app.nps3.NpsEffect
import app.nps3.NpsError
import app.nps3.NpsEvent
import app.nps3.NpsState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.nps.NpsStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object NpsModule {

    val qualifier = named("NpsFragment")

    val module = module {
        // The state parameter is forwarded to the store lookup, and router is resolved without
        // parameters.
        factory { (state: NpsState) ->
            NpsPresenter(
                store = get { parametersOf(state) },
                router = get(),
            )
        }
        // This factory is registered under the "NpsFragment" qualifier and gets the
        // InputMethodManager from the container.
        factory(qualifier = qualifier) { createStore(get()) }
        factory { get<StateHolder<NpsState, NpsStateParcelable>>().state }
    }

    private fun createStore(
        inputMethodManager: InputMethodManager
    ): Presenter<NpsState, NpsEvent, NpsError, NpsEffect, NpsStateParcelable, NpsPresenter> =
        Presenter(createStateHolder(), inputMethodManager)

    /**
     * The holder delegates to NpsState.toParcelable and NpsStateParcelable.toState.
     */
    private fun createStateHolder() = object : StateHolder<NpsState, NpsStateParcelable>() {
        override fun toParcelable(state: NpsState): NpsStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: NpsStateParcelable): NpsState =
            parcelable.toState()
    }
}
