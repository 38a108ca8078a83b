/*
 * Declares Koin definitions for the TelraTor form. An unqualified factory builds a
 * TelraTorPresenter from a TelraTorState parameter. A factory under the "TelraTor" qualifier
 * builds a generic Presenter that saves and restores state through TelraTorStateSerializer. Both
 * are factories, so every resolution creates a new instance.
 */
package app.telrator

import android.view.inputmethod.InputMethodManager
import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.di7.AppComponent
import app.transfer.feature.TransferStore
import com.zallavo.presentation.fragments.topupproviderform.TelraTorStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

object TelraTorModule {

    private val telraTorQualifier = named("TelraTor")
    /**
     * Exposes the qualifier, because callers need it to resolve the qualified Presenter factory.
     */
    val qualifier get() = telraTorQualifier

    val module: Module = org.koin.dsl.module { declareDefinitions() }

    private fun Module.declareDefinitions() {
        // Callers must resolve this definition with a TelraTorState parameter, or destructuring
        // the parameters fails.
        factory { (telraTorState: TelraTorState) ->
            val router = get<AppComponent>()

            // The same state is forwarded as the parameter of the TransferStore definition.
            val telraTorStore = get<TransferStore> {
                parametersOf(telraTorState)
            }

            TelraTorPresenter(
                router = router,
                store = telraTorStore,
            )
        }

        factory(telraTorQualifier) {
            val presenter = Presenter<
                TelraTorState,
                PaymentAction,
                TopUpAction,
                NavigationAction,
                TelraTorStateParcelable,
                TelraTorPresenter,
                >(
                    stateHolder = TelraTorStateSerializer(),
                    inputMethodManager = get<InputMethodManager>(),
                )
            presenter
        }
    }

    /**
     * Converts form state to and from its Parcelable form through the mapper extensions in
     * TelraTorStateMapper.
     */
    private class TelraTorStateSerializer : StateHolder<
        TelraTorState,
        TelraTorStateParcelable,
        >() {

        /**
         * Parcelling keeps only what the mapper copies: the destination account and the provider
         * alias.
         */
        override fun toParcelable(state: TelraTorState): TelraTorStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: TelraTorStateParcelable): TelraTorState {
            return parcelable.fromParcelable()
        }

    }

}
