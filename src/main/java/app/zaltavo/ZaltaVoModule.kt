/*
 * Koin wiring for the payment confirmation screen. The presenter factory takes a ZaltaVoState as
 * parameter 0 and passes it on when it resolves the CodeConfirmationStore. A qualified factory
 * builds the screen delegate from a PaymentV2StateSaver and the InputMethodManager. The
 * unqualified ZaltaVoState factory reads the state currently held by a resolved StateHolder.
 * Saving and restoring both go through PaymentV2StateMapper.
 */
package app.zaltavo

import android.view.inputmethod.InputMethodManager
import mvi.Presenter as ScreenDelegate
import mvi.StateHolder
import com.zallavo.presentation.fragments.zaltavo.ZaltaVoParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation

object ZaltaVoModule {

    /**
     * The screen delegate is registered only under this qualifier, so callers must resolve it with
     * this same qualifier.
     */
    val qualifier: StringQualifier = named("PaymentV2Confirmation")

    val module = module {
        factory { params ->
            val state = params.get<ZaltaVoState>(0)
            ZaltaVoPresenter(
                stringProvider = get(),
                router = get(),
                store = get { parametersOf(state) }
            ) 
        }
        
        factory(qualifier) { 
            createScreenDelegate(get<InputMethodManager>()) 
        }
        
        factory { provideStateHolder(it) }
    }

    private fun Scope.provideStateHolder(args: ParametersHolder): ZaltaVoState {
        val parcelable = get<StateHolder<ZaltaVoState, ZaltaVoParcelable>>()
        // The !! throws a NullPointerException when the holder has no state yet, so a state must
        // be set or restored before this definition is resolved.
        return parcelable.state!!
    }

    private fun createScreenDelegate(
        inputMethodManager: InputMethodManager
    ): ScreenDelegate<
            ZaltaVoState,
            ConfirmationEvent,
            ConfirmationOutcome,
            ResultNavigation,
            ZaltaVoParcelable,
            ZaltaVoPresenter
    > {
        return ScreenDelegate(stateSaver(), inputMethodManager)
    }

    private fun stateSaver(): PaymentV2StateSaver {
        return PaymentV2StateSaver()
    }
    
    /**
     * Both directions delegate to PaymentV2StateMapper, which keeps saving and restoring
     * symmetric.
     */
    class PaymentV2StateSaver : StateHolder<ZaltaVoState, ZaltaVoParcelable>() {
        override fun toParcelable(state: ZaltaVoState): ZaltaVoParcelable {
            return PaymentV2StateMapper.toParcelable(state)
        }
        
        override fun fromParcelable(parcelable: ZaltaVoParcelable): ZaltaVoState {
            return PaymentV2StateMapper.fromParcelable(parcelable)
        }
    }

}
