/*
 * Registers Koin definitions for the service provider dialog: a view model created from a
 * ServiceProviderState parameter, a qualified Presenter built from the InputMethodManager, and a
 * definition that yields the current ServiceProviderState from a StateHolder. The private
 * converter maps the state to ServiceProviderStateParcelable and back with the mapper functions.
 */
package app.transfer.navigation

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ServiceProviderStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import provider.contract.ServiceProviderState
import provider.contract.ProviderScreenAction
import provider.contract.ProviderScreenEffect

object ServiceProviderDialogModule {
    /**
     * The dialog's Presenter is registered under this name and must be requested with it.
     */
    val qualifier: StringQualifier = named("ServiceProviderDialog")

    val module: Module = module {
        // The dialog state comes in as the first definition parameter and is handed on to the store.
        factory { (state: ServiceProviderState) ->
            ServiceProviderDialogViewModel(
                get { parametersOf(state) },
                get(),
            )
        }
        factory(qualifier) { get<InputMethodManager>().createInputMethodHelper() }
        // Resolves the StateHolder by type and unwraps its nullable state with !!, so requesting
        // ServiceProviderState throws NullPointerException while that state is null.
        factory { get<StateHolder<ServiceProviderState, ServiceProviderStateParcelable>>().state!! }
    }

    private fun InputMethodManager.createInputMethodHelper() = Presenter<ServiceProviderState, ProviderScreenAction, app.mvi.Event, ProviderScreenEffect, ServiceProviderStateParcelable, ServiceProviderDialogViewModel>(
        ServiceProviderStateConverter(),
        this,
    )

    private class ServiceProviderStateConverter : StateHolder<ServiceProviderState, ServiceProviderStateParcelable>() {
        override fun toParcelable(state: ServiceProviderState): ServiceProviderStateParcelable = state.toParcelable()

        override fun fromParcelable(input: ServiceProviderStateParcelable): ServiceProviderState = input.toState()
    }
}
