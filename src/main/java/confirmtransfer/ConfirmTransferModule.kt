/*
 * Registers with Koin how the confirm-transfer screen gets its view model and its presenter, and
 * how that screen's state is saved and restored. The presenter binding is found by qualifier and
 * is built around a mapper that turns the domain state into a parcelable and back. Both bindings
 * are factories, so each request builds a new instance.
 */
package confirmtransfer

import android.view.inputmethod.InputMethodManager
import app.c2c.C2cSenderFeature
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferStateParcelable
import com.zallavo.presentation.fragments.c2c.confirm.toStateDomain
import com.zallavo.presentation.fragments.c2c.confirm.toStateParcelable
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import strings.StringProvider
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent

object ConfirmTransferModule {
    /**
     * Picks out this presenter binding, so a caller must ask for it with the same qualifier to get
     * the mode built below.
     */
    val qualifier = named("ConfirmTransferFragmentV2")

    val module = module {
        // All three dependencies must already be registered in a loaded Koin module, or resolving
        // this factory fails at runtime.
        factory<ConfirmTransferViewModel> {
            ConfirmTransferViewModel(
                get<C2cSenderFeature>(),
                get<AppComponent>(),
                get<StringProvider>()
            )
        }

        // The six type arguments must match the requesting side exactly, since Koin looks up the
        // binding by type together with the qualifier.
        factory<Presenter<PaymentOption, TransferEvent, ContinueWithData, ScreenAction, ConfirmTransferStateParcelable, ConfirmTransferViewModel>>(
            qualifier
        ) {
            createMode(get<InputMethodManager>())
        }
    }

    private fun createMode(inputMethodManager: InputMethodManager): Presenter<PaymentOption, TransferEvent, ContinueWithData, ScreenAction, ConfirmTransferStateParcelable, ConfirmTransferViewModel> {
        // The mapper is passed by name and the input method manager by position, so the mapper
        // goes to the stateHolder parameter whatever order the other parameters have.
        return Presenter(stateHolder = createParcelableMapper(), inputMethodManager)
    }

    private fun createParcelableMapper() = ConfirmTransferParcelableMapper()

    /**
     * Converts in both directions with the extension functions imported from the confirm package.
     * A state saved through toParcelable should come back through fromParcelable as an equivalent
     * PaymentOption.
     */
    class ConfirmTransferParcelableMapper :
        StateHolder<PaymentOption, ConfirmTransferStateParcelable>() {

        override fun toParcelable(state: PaymentOption): ConfirmTransferStateParcelable =
            state.toStateParcelable()

        override fun fromParcelable(parcelable: ConfirmTransferStateParcelable): PaymentOption =
            parcelable.toStateDomain()
    }

}
