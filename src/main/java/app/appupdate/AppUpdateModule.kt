/*
 * Koin wiring for the app update screen: it registers a factory for AppUpdateState, built from an
 * EmptyStore resolved from the container, and, under the "AppUpdate" qualifier, a factory for a
 * Presenter that takes an InputMethodManager from the same scope. The presenter's StateHolder maps
 * EmptyState to the EmptyParcelable singleton and back, so saving and restoring carry no data.
 */
package app.appupdate

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import mvi.Presenter
import mvi.StateHolder
import state.EmptyState
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AppUpdateModule {

    private val APP_UPDATE_QUALIFIER = named(name = "AppUpdate")
    /**
     * Callers pass this qualifier to get the presenter, since it is the only binding registered
     * under it.
     */
    val qualifier: StringQualifier get() = APP_UPDATE_QUALIFIER
    internal val module: Module = module { defineModule() }

    private fun Module.defineModule() {
        // Both bindings are factories, so each lookup builds a new instance.
        factory { createAppUpdateState() }
        factory(qualifier) { createAppUpdateViewModel() }
    }

    private fun Scope.createAppUpdateViewModel() = createAppUpdateViewModelWithInput(get())

    private fun Scope.createAppUpdateState() = AppUpdateState(storeSupplier = get())

    private fun createAppUpdateViewModelWithInput(
        inputMethodManager: InputMethodManager
    ): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState> =
        Presenter(stateHolder = createStateHolder(), inputMethodManager)

    private fun createStateHolder(): StateHolder<EmptyState, EmptyParcelable> =
        object : StateHolder<EmptyState, EmptyParcelable>() {
            override fun toParcelable(state: EmptyState): EmptyParcelable = EmptyParcelable.instance

            override fun fromParcelable(parcelable: EmptyParcelable): EmptyState = EmptyState
        }
}
