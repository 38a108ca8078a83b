/*
 * Koin definitions for the payment methods screen, all registered with factory, so each resolution
 * builds a new object. The navigator needs the current PaymentMethodsState as a parameter and
 * forwards it when resolving its TransferStore. The presenter is registered under
 * paymentMethodsQualifier. A bare PaymentMethodsState is obtained by asking a StateHolder for its
 * current state.
 */
package paymentmethods.presentation

import android.view.inputmethod.InputMethodManager
import app.paymentmethods.state.PaymentMethodsState
import mvi.Presenter
import app.mvi.Event
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import mvi.StateHolder
import app.transfer.form.TransferStore
import com.zallavo.presentation.fragments.c2c.methods.fromState
import com.zallavo.presentation.fragments.c2c.methods.toState
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PaymentMethodsModule {

    /**
     * Callers must use this qualifier to resolve the presenter, since it is registered only under
     * this name.
     */
    val paymentMethodsQualifier = named("PaymentMethods")

    val module = module {
        scopedNavigatorFactory()
        scopedKeyboardHelperFactory()
        scopedStateHolderFactory()
    }

    private fun Module.scopedNavigatorFactory() {
        // Callers must supply a PaymentMethodsState through parametersOf. The other three
        // constructor arguments are resolved by type.
        factory { (transferState: PaymentMethodsState) ->
            val transferStore: TransferStore = get { parametersOf(transferState) }
            PaymentMethodsNavigator(get(), get(), get(), transferStore)
        }
    }

    private fun Module.scopedKeyboardHelperFactory() {
        // Every presenter gets a fresh PaymentMethodsStateHolder together with the resolved
        // InputMethodManager.
        factory(paymentMethodsQualifier) {
            val inputMethodManager = get<InputMethodManager>()

            Presenter<PaymentMethodsState, DetailsAction2, Event, PaymentDestination, PaymentMethodsStateParcelable, PaymentMethodsNavigator>(PaymentMethodsStateHolder(), inputMethodManager)
        }
    }

    private fun Module.scopedStateHolderFactory() {
        // The state is read when it is resolved, not when the injected value is later used.
        factory<PaymentMethodsState> {
            val stateHolder = get<StateHolder<PaymentMethodsState, PaymentMethodsStateParcelable>>()
            stateHolder.currentState()
        }
    }

    /**
     * toParcelable goes through toState and fromParcelable through fromState. For a saved state to
     * come back unchanged, the two conversions have to stay inverse.
     */
    internal class PaymentMethodsStateHolder : StateHolder<PaymentMethodsState, PaymentMethodsStateParcelable>() {
        override fun toParcelable(state: PaymentMethodsState): PaymentMethodsStateParcelable =
            state.toState()

        override fun fromParcelable(parcelable: PaymentMethodsStateParcelable): PaymentMethodsState =
            parcelable.fromState()
    }
}
