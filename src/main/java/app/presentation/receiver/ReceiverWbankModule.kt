/*
 * Registers Koin factories for the wallet-bank receiver screen: an unqualified factory for
 * ReceiverTypePresenter and a qualified factory for the screen's Presenter. The view model factory
 * passes its whole parameter set on to the WbankTransferStore definition, while the card module
 * picks out only the first element. The presenter combines a WbankStateMapper, which delegates to
 * WbankStateMappers, with the InputMethodManager. Unlike ReceiverCardModule, this module registers
 * no factory for the current state.
 */
package app.presentation.receiver

import android.view.inputmethod.InputMethodManager
import app.di6.WbankTransferStore
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import app.receiver.state.ReceiverWbankState
import strings.StringProvider
import app.toggles.ToggleSource
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ReceiverWbankModule {
    /**
     * The presenter is registered only under this qualifier, so it must be resolved with
     * qualifier.
     */
    private val WBANK_QUALIFIER = named("ReceiverWbankV2")

    private val WBANK_MODULE = module {
        // Each resolution calls createWbankViewModel with the caller's parameters.
        factory { params -> createWbankViewModel(this, params) }
        // Each resolution builds a new Presenter with a new WbankStateMapper.
        factory<Presenter<ReceiverWbankState, app.transfer3.AccountAction, app.mvi.Event, app.transfer3.TransferFormAction, ReceiverWbankStateParcelable, ReceiverTypePresenter>>(WBANK_QUALIFIER) {
            createWbankPresenter(this, it)
        }
    }

    val module: Module
        get() = WBANK_MODULE
        
    val qualifier: StringQualifier
        get() = WBANK_QUALIFIER
    
    private fun createWbankViewModel(scope: Scope, params: ParametersHolder) : ReceiverTypePresenter {
        // The store's definition takes the screen's state, which the fragment hands over as parametersOf(state).
        val store = scope.get<WbankTransferStore> { params }
        // The AppComponent serves as the router the presenter navigates with.
        val router = scope.get<AppComponent>()
        val stringProvider = scope.get<StringProvider>()
        val toggleSource = scope.get<ToggleSource>()

        // Same constructor shape as ReceiverCardViewModel: store, router, string provider and
        // toggle source.
        return ReceiverTypePresenter(
            store = store,
            router = router,
            stringResources = stringProvider,
            dorraNexSource = toggleSource
        )
    }
    
    private fun createWbankPresenter(scope: Scope, params: ParametersHolder) : Presenter<ReceiverWbankState, app.transfer3.AccountAction, app.mvi.Event, app.transfer3.TransferFormAction, ReceiverWbankStateParcelable, ReceiverTypePresenter> {
        // params is not read; only the InputMethodManager comes from the scope.
        val inputMethodManager = scope.get<InputMethodManager>()
        return createWbankPresenterFor(inputMethodManager)
    }

    private fun createWbankPresenterFor(inputMethodManager: InputMethodManager) : Presenter<ReceiverWbankState, app.transfer3.AccountAction, app.mvi.Event, app.transfer3.TransferFormAction, ReceiverWbankStateParcelable, ReceiverTypePresenter> {
        // Declared as StateHolder, so Presenter depends only on that type, not on
        // WbankStateMapper.
        val stateMapper: StateHolder<ReceiverWbankState, ReceiverWbankStateParcelable> = createStateMapper()
        return Presenter(stateMapper, inputMethodManager)
    }

    private fun createStateMapper() : StateHolder<ReceiverWbankState, ReceiverWbankStateParcelable> {
        return WbankStateMapper()
    }
    
    // Maps the wallet-bank state to and from its parcelable form
    private class WbankStateMapper : StateHolder<ReceiverWbankState, ReceiverWbankStateParcelable>() {
        /**
         * Saving goes through WbankStateMappers.toParcelable.
         */
        override fun toParcelable(state: ReceiverWbankState): ReceiverWbankStateParcelable {
            return WbankStateMappers.toParcelable(state)
        }

        /**
         * Restoring goes through WbankStateMappers.toState, so both directions share one mapping.
         */
        override fun fromParcelable(parcelable: ReceiverWbankStateParcelable): ReceiverWbankState {
            return WbankStateMappers.toState(parcelable)
        }
    }
}
