/*
 * Registers Koin factories for the receiver card screen: its view model, a presenter stored under
 * a string qualifier, and the current card state. The view model needs a ReceiverCardState as its
 * first parameter and hands it on to the C2cTransferStore definition. The presenter pairs a
 * CardStateMapper, which delegates to CardStateMappers, with the InputMethodManager. The state
 * factory reads the current state from whatever StateHolder the scope provides. module and
 * qualifier expose the definitions, so callers load the module and resolve the presenter with the
 * same qualifier.
 */
package app.presentation.receiver

import android.view.inputmethod.InputMethodManager
import app.di6.C2cTransferStore
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import app.receiver.state.ReceiverCardState
import strings.StringProvider
import app.toggles.ToggleSource
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ReceiverCardModule {
    /**
     * The presenter is registered only under this qualifier, so it must be resolved with
     * qualifier.
     */
    private val CARD_QUALIFIER = named("ReceiverCardV2")

    private val CARD_MODULE = module {
        // This definition is unqualified. Resolving ReceiverCardViewModel needs a
        // ReceiverCardState as parameter 0.
        factory { params -> createCardViewModel(this, params) }
        // Each resolution builds a new Presenter with a new CardStateMapper. The parameters are
        // passed on but never read.
        factory<Presenter<ReceiverCardState, app.transfer3.DetailsAction, app.mvi.Event, app.transfer3.NavigationCommand, ReceiverCardStateParcelable, ReceiverCardViewModel>>(CARD_QUALIFIER) {
            createCardPresenter(this, it)
        }
        // Resolving this needs a StateHolder for ReceiverCardState and its parcelable in the
        // scope. The state is read at resolution time.
        factory<ReceiverCardState> {
            createCardState(this, it)
        }
    }

    val module: Module
        get() = CARD_MODULE

    val qualifier: StringQualifier
        get() = CARD_QUALIFIER
    
    private fun createCardViewModel(scope: Scope, params: ParametersHolder) : ReceiverCardViewModel {
        // The parameter is taken by position and type, so the first parameter must be a
        // ReceiverCardState.
        val data = params.elementAt<ReceiverCardState>(0, ReceiverCardState::class)
        // The screen's state is passed as the only parameter of the store's definition.
        val store = scope.get<C2cTransferStore> { parametersOf(data) }
        // The AppComponent serves as the router that the view model navigates with.
        val router = scope.get<AppComponent>()
        val stringProvider = scope.get<StringProvider>()
        val toggleSource = scope.get<ToggleSource>()
        
        return ReceiverCardViewModel(
            store = store,
            router = router,
            stringResources = stringProvider,
            dorraNexSource = toggleSource
        )
    }
    
    /**
     * params is unused; only the InputMethodManager comes from the scope.
     */
    private fun createCardPresenter(scope: Scope, params: ParametersHolder) : Presenter<ReceiverCardState, app.transfer3.DetailsAction, app.mvi.Event, app.transfer3.NavigationCommand, ReceiverCardStateParcelable, ReceiverCardViewModel> {
        val inputMethodManager = scope.get<InputMethodManager>()
        return createCardPresenterFor(inputMethodManager)
    }
    
    private fun createCardState(scope: Scope, params: ParametersHolder) : ReceiverCardState {
        val stateHolder = scope.get<StateHolder<ReceiverCardState, ReceiverCardStateParcelable>>()
        return unwrapCardState(stateHolder)
    }

    private fun createCardPresenterFor(inputMethodManager: InputMethodManager) : Presenter<ReceiverCardState, app.transfer3.DetailsAction, app.mvi.Event, app.transfer3.NavigationCommand, ReceiverCardStateParcelable, ReceiverCardViewModel> {
        return Presenter(createStateMapper(), inputMethodManager)
    }
    
    private fun unwrapCardState(stateHolder: StateHolder<ReceiverCardState, ReceiverCardStateParcelable>) : ReceiverCardState {
        return stateHolder.currentState()
    }
    
    private fun createStateMapper() : StateHolder<ReceiverCardState, ReceiverCardStateParcelable> {
        return CardStateMapper()
    }
    
    // Maps the card state to and from its parcelable form
    private class CardStateMapper : StateHolder<ReceiverCardState, ReceiverCardStateParcelable>() {
        /**
         * Saving goes through CardStateMappers.toParcelable.
         */
        override fun toParcelable(state: ReceiverCardState): ReceiverCardStateParcelable {
            return CardStateMappers.toParcelable(state)
        }

        /**
         * Restoring goes through CardStateMappers.toState, so both directions share one mapping.
         */
        override fun fromParcelable(parcelable: ReceiverCardStateParcelable): ReceiverCardState {
            return CardStateMappers.toState(parcelable)
        }
    }
}
