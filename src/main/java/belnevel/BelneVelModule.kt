/*
 * Registers with Koin how to build the BelneVel screen's store and presenter, each as a new
 * factory instance per request. The store is built from the app component and an empty store. The
 * presenter gets its input method manager from the container and a mapper that keeps no screen
 * state.
 */
package belnevel

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import state.EmptyState
import store.EmptyStore
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.di7.AppComponent

object BelneVelModule {
    /**
     * Only the presenter definition carries this qualifier; the store is registered without one
     * and is looked up by type.
     */
    val qualifier: StringQualifier = named("BelneVel")

    private val registerModule: Module.() -> Unit = {
        factory { provideStore() }
        factory(qualifier = qualifier) { provideViewModel() }
    }

    val module = module(createdAtStart = false) {
        registerModule(this)
    }

    private fun Scope.provideStore() = BelneVelStore(
        get<AppComponent>(),
        get<EmptyStore>()
    )

    /**
     * get() resolves to InputMethodManager because createViewModel's parameter fixes the type.
     */
    private fun Scope.provideViewModel() = createViewModel(get())

    private fun createViewModel(
        inputMethodManager: InputMethodManager
    ): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, BelneVelStore> = Presenter(
        stateHolder = createParcelMapper(),
        inputMethodManager = inputMethodManager,
    )

    private fun createParcelMapper() = ParcelMapper()

    /**
     * Saving always yields the shared EmptyParcelable.instance and restoring always yields
     * EmptyState, so a restore brings back only the empty state.
     */
    class ParcelMapper : StateHolder<EmptyState, EmptyParcelable>() {
        override fun toParcelable(state: EmptyState) = EmptyParcelable.instance

        override fun fromParcelable(parcelable: EmptyParcelable) = EmptyState
    }
}
