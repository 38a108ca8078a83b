/*
 * Registers the Koin definitions for the screen shown when KYC is not available. The unqualified
 * factory resolves an AppComponent and an EmptyStore by type for KycNotAvailablePresenter. The
 * "KycIsNotAvailable" factory builds a Presenter around the InputMethodManager and a state mapper.
 */
package app.kyc.di

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import state.EmptyState
import store.EmptyStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object KycNotAvailableModule {
    val qualifier = named("KycIsNotAvailable")


    val module = module { defineBeans() }

    private fun Module.defineBeans() {
        // Each get() is resolved by its parameter type, so the order matches
        // createPresenter(router, emptyStore).
        factory { params -> createPresenter(get(), get()) }
        factory(qualifier) { params ->
            createInputViewModel(
                get()
            )
        }
    }

    private fun createPresenter(router: AppComponent, emptyStore: EmptyStore): KycNotAvailablePresenter {
        return KycNotAvailablePresenter(router, emptyStore)
    }

    private fun createInputViewModel(inputMethodManager: InputMethodManager): Presenter<EmptyState, Any, app.mvi.Event,Any, EmptyParcelable, KycNotAvailablePresenter> {
        return createViewModelFactory(inputMethodManager)
    }

    private fun createViewModelFactory(inputMethodManager: InputMethodManager): Presenter<EmptyState, Any, app.mvi.Event,Any, EmptyParcelable, KycNotAvailablePresenter> {
        val stateMapper = createStateMapper()
        return Presenter(
            stateMapper,
            inputMethodManager
        )
    }

    private fun createStateMapper(): KycNotAvailableStateMapper {
        return KycNotAvailableStateMapper()
    }

    /**
     * Saving and restoring carries no data: toParcelable always returns the shared
     * EmptyParcelable.instance, and fromParcelable always returns the EmptyState object.
     */
    class KycNotAvailableStateMapper : StateHolder<EmptyState, EmptyParcelable>() {
        override fun toParcelable(state: EmptyState): EmptyParcelable = EmptyParcelable.instance
        override fun fromParcelable(parcelable: EmptyParcelable): EmptyState = EmptyState
    }
}
