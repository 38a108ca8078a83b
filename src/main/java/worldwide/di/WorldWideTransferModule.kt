/*
 * Registers the world-wide transfer screen in Koin. An unqualified factory provides the view
 * model. A factory under the "WorldWideTransfer" qualifier provides the Presenter, which pairs a
 * state mapper with the InputMethodManager. Both are factories, so each lookup builds a new
 * instance, and the module is not created at start.
 */
package worldwide.di

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.worldwide.WorldWideTransferParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import web.transfer.WebTransferCommand
import web.transfer.WorldWideTransferState

object WorldWideTransferModule {

    val qualifier: StringQualifier = named("WorldWideTransfer")

    val module: Module = module(createdAtStart = false) {
        defineModule(this)
    }

    private fun defineModule(module: Module) {
        module.factory {
            WorldWideTransferViewModel(get(), get(), get())
        }
        // The Presenter must be resolved with this qualifier.
        module.factory(qualifier = qualifier) {
            createFeatureWrapper(inputMethodManager = get())
        }
    }

    private fun createFeatureWrapper(
        inputMethodManager: InputMethodManager
    ): Presenter<WorldWideTransferState, WebTransferCommand, app.mvi.Event, Any, WorldWideTransferParcelable, WorldWideTransferViewModel> = Presenter(
        stateHolder = createStateMapper(),
        inputMethodManager = inputMethodManager
    )

    private fun createStateMapper() = WorldWideTransferStateMapper()

    private class WorldWideTransferStateMapper : StateHolder<WorldWideTransferState, WorldWideTransferParcelable>() {

        // Saving and restoring go through the mapper functions in this package, so restored state
        // always starts loading.
        override fun toParcelable(state: WorldWideTransferState) = state.toParcelable()

        override fun fromParcelable(parcel: WorldWideTransferParcelable) = parcel.toState()
    }
}
