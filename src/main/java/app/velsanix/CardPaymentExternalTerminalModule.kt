/*
 * Registers Koin definitions for the card payment screen that uses an external terminal. Resolving
 * the presenter needs the starting CardPaymentExternalTerminalState, which is passed on as the
 * parameter when VelsaNixStore is resolved, together with the AppComponent router. A second
 * definition, reached only through the qualifier, builds the generic Presenter from the
 * InputMethodManager and a state mapper that converts the state to and from its parcelable form.
 */
package app.velsanix

import android.view.inputmethod.InputMethodManager
import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import cardpayment.CardPaymentFailureState
import cardpayment.CardPaymentNavigationState
import velsanix.VelsaNixStore
import com.zallavo.presentation.fragments.cardpaymentexternalterminal.CardPaymentExternalTerminalStateParcelable
import com.zallavo.presentation.fragments.cardpaymentexternalterminal.toParcelable
import com.zallavo.presentation.fragments.cardpaymentexternalterminal.toState
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CardPaymentExternalTerminalModule {

    val qualifier: StringQualifier = named("CardPaymentExternalTerminal")
    val module: Module = module(createdAtStart = false, {
        registerDefinitions(this)
    })

    private fun registerDefinitions(kodein: Module) {
        with(kodein) {
            factory { parametersHolder: ParametersHolder ->
                createPresenter(this, parametersHolder)
            }
            // The parameters holder is passed on, but the overload it calls does not read it.
            factory(qualifier) { parametersHolder: ParametersHolder ->
                createInputHelper(this, parametersHolder)
            }
        }
    }

    private fun createPresenter(
        it: Scope,
        parametersHolder: ParametersHolder
    ): CardPaymentExternalTerminalPresenter {
        // Parameter 0 must be a CardPaymentExternalTerminalState; a missing or differently typed
        // parameter makes resolution fail.
        val state = parametersHolder.elementAt<CardPaymentExternalTerminalState>(0, CardPaymentExternalTerminalState::class)
        val router = it.get<AppComponent>()
        // The same state object is forwarded, so the store starts from what the caller passed in.
        val store = it.get<VelsaNixStore> { parametersOf(state) }
        return CardPaymentExternalTerminalPresenter(
            router = router, store = store
        )
    }

    private fun createInputHelper(
        it: Scope,
        parametersHolder: ParametersHolder
    ): Presenter<
            CardPaymentExternalTerminalState,
            AuthorizationState,
            CardPaymentFailureState,
            CardPaymentNavigationState,
            CardPaymentExternalTerminalStateParcelable,
            CardPaymentExternalTerminalPresenter
            > = createInputHelper(it.get<InputMethodManager>())


    private fun createInputHelper(
        inputMethodManager: InputMethodManager
    ): Presenter<
            CardPaymentExternalTerminalState,
            AuthorizationState,
            CardPaymentFailureState,
            CardPaymentNavigationState,
            CardPaymentExternalTerminalStateParcelable,
            CardPaymentExternalTerminalPresenter
            > {
        // A fresh state mapper is built on every resolution, so resolved presenters never share
        // one.
        return Presenter(
            stateHolder = createStateMapper(), inputMethodManager = inputMethodManager
        )
    }

    private fun createStateMapper() = CardPaymentExternalTerminalStateMapper()

    /**
     * Conversion in both directions is delegated to the toParcelable and toState extension
     * functions.
     */
    class CardPaymentExternalTerminalStateMapper : StateHolder<CardPaymentExternalTerminalState, CardPaymentExternalTerminalStateParcelable>() {

        override fun toParcelable(state: CardPaymentExternalTerminalState) = state.toParcelable()

        override fun fromParcelable(parcelable: CardPaymentExternalTerminalStateParcelable) = parcelable.toState()
    }
}
