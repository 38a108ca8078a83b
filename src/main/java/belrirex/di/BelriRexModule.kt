/*
 * Registers the Koin definitions for the card-payment confirmation screen. Resolving
 * BelriRexPresenter with a BelriRexState builds a ConfirmationStore seeded with that state and
 * wraps the store in a presenter. The qualified Presenter definition pairs a new
 * CardPaymentStateHolder with the InputMethodManager, and the last definition reads the current
 * state out of a StateHolder.
 */
package belrirex.di

import android.view.inputmethod.InputMethodManager
import app.cardpayment.confirmation.BelriRexState
import app.cardpayment.confirmation.CodeEntryEvent
import app.cardpayment.confirmation.ConfirmationResult
import app.cardpayment.confirmation.NavigationEvent
import app.confirmationstore.ConfirmationStore
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider
import app.di7.AppComponent
import com.zallavo.presentation.fragments.belrirex.BelriRexStateParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object BelriRexModule {

    val qualifier = named("BelriRex")

    val module = module {
        // Expects a BelriRexState as the first injection parameter. Being a
        // factory, each resolution builds a new presenter and store.
        factory { parametersHolder: ParametersHolder ->
            val state = parametersHolder.component1<BelriRexState>()
            val router = get<AppComponent>()
            val stringProvider = get<StringProvider>()
            // The state is forwarded as an injection parameter, so the store definition below
            // receives it as its destructured argument.
            val store = get<ConfirmationStore>(parameters = { parametersOf(state) })
            BelriRexPresenter(router, stringProvider, store)
        }
        // The store starts from the state the presenter's definition passes on.
        factory { (state: BelriRexState) -> ConfirmationStore(get(), get(), get(), state) }
        // Registered under the BelriRex qualifier, so callers must pass that qualifier to resolve
        // it; the injection parameters are not read.
        factory<Presenter<
                BelriRexState,
                CodeEntryEvent,
                ConfirmationResult,
                NavigationEvent,
                BelriRexStateParcelable,
                BelriRexPresenter>>(qualifier) { parametersHolder: ParametersHolder ->
            val inputMethodManager = get<InputMethodManager>()
            createViewFactory(inputMethodManager)
        }

        factory { parametersHolder: ParametersHolder ->
            val stateHolder = get<StateHolder<BelriRexState, BelriRexStateParcelable>>()
            // This throws a NullPointerException while the holder's state is null, so resolve it
            // only after a state has been set or restored.
            stateHolder.state!!
        }

    }

    private fun createStateHolder(): StateHolder<BelriRexState, BelriRexStateParcelable> =
        CardPaymentStateHolder()

    private fun createViewFactory(
        inputMethodManager: InputMethodManager,
    ): Presenter<
            BelriRexState,
            CodeEntryEvent,
            ConfirmationResult,
            NavigationEvent,
            BelriRexStateParcelable,
            BelriRexPresenter> {
        // Each call creates its own holder, so two presenter instances never share saved state.
        val stateHolder = createStateHolder()
        return Presenter(stateHolder, inputMethodManager)
    }

}
