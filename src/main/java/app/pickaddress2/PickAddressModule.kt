/*
 * Koin module for the pick-address map screen. It registers a presenter built from the router and
 * a store resolved with the given state. Under a named qualifier it registers a Presenter that
 * saves and restores state through the nested mapper. Both are factories, so each lookup builds a
 * new instance.
 */
package app.pickaddress2

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.pickaddress.PickAddressMapParcelable
import mvi.Presenter
import mvi.StateHolder
import app.pickaddress.PickAddressAction
import app.pickaddress.PickAddressCommand
import app.pickaddress.PickAddressMapState
import app.pickaddress.PickAddressResult
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object PickAddressModule {
    val qualifier = named("PickAddressMapV2")

    val module: Module = module { defineBeans() }

    private fun Module.defineBeans() {
        // The store is resolved with the same state that was passed in, so a caller getting this
        // presenter must supply a PickAddressMapState parameter.
        factory { (state: PickAddressMapState) ->
            PickAddressPresenter(
                router = get(),
                store = get { parametersOf(state) }
            )
        }
        factory(qualifier) {
            createMapController(
                inputMethodManager = get()
            )
        }
    }

    private fun createMapController(
        inputMethodManager: InputMethodManager,
    ): Presenter<PickAddressMapState, PickAddressResult, PickAddressAction, PickAddressCommand, PickAddressMapParcelable, PickAddressPresenter> = Presenter(
        stateHolder = createStateMapper(),
        inputMethodManager = inputMethodManager
    )

    private fun createStateMapper() = PickAddressStateMapper()

    /**
     * Bridges the state and its parcelable through the extension functions in
     * PickAddressStateConverter.
     */
    class PickAddressStateMapper : StateHolder<PickAddressMapState, PickAddressMapParcelable>() {
        override fun toParcelable(state: PickAddressMapState) = state.toParcelable()
        override fun fromParcelable(value: PickAddressMapParcelable) = value.toState()
    }
}
