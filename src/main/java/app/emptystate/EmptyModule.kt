/*
 * Registers Koin factories for the empty-state screen. One builds an EmptyPresenter from an
 * AppComponent and an EmptyStore. The other builds a Presenter from EmptyStateMapper and an
 * InputMethodManager, bound only under the qualifier returned by getQualifier. Callers load
 * getModule and must ask for that Presenter with the same qualifier.
 */
package app.emptystate

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.di7.AppComponent
import state.EmptyState
import store.EmptyStore

object EmptyModule {

    private val qualifier = named("SslError")

    private val module: Module = module { declareBindings() }

    private fun Module.declareBindings() {

        factory { createPresenter(get(), get()) }

        factory(qualifier) { createBinding(get()) }
    }

    private fun createPresenter(
        component: AppComponent,
        store: EmptyStore
    ) = EmptyPresenter(component, store)

    private fun createBinding(
        alertManager: InputMethodManager
    ): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyPresenter> = Presenter(
        createStateMapper(),
        alertManager
    )

    private fun createStateMapper() = EmptyStateMapper()

    fun getModule() = module

    fun getQualifier() = qualifier

    class EmptyStateMapper : StateHolder<EmptyState, EmptyParcelable>() {

        /**
         * EmptyState holds no data, so saving always gives the shared EmptyParcelable instance and
         * restoring always gives the EmptyState object.
         */
        override fun toParcelable(state: EmptyState) = EmptyParcelable.instance

        override fun fromParcelable(parcelable: EmptyParcelable) = EmptyState
    }
}
