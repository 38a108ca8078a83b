/*
 * Registers two factories, so each lookup builds a new instance. The first is the dialog's view
 * model, whose store is resolved with the dialog's state as its parameter. The second is a
 * qualified Presenter that pairs a state mapper with the input method manager.
 */
package currencydialog

import android.view.inputmethod.InputMethodManager
import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectState
import app.currency.ui.DismissAction
import app.currency.ui.ScrollAction
import com.zallavo.presentation.fragments.c2c.currency.CurrencySelectStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin definitions of the currency select dialog: its presenter (the dialog's state is passed as a
 * parameter and seeds the store) and, under [qualifier], the Presenter that saves the state.
 */
object CurrencySelectPresenterQualifier {
    /**
     * The Presenter definition is registered only under this name, so a lookup must pass it.
     */
    val qualifier = named("CurrencySelectDialogFragment")

    val module: Module = module {
        // The caller must supply a CurrencySelectState through parametersOf, and it is handed on
        // unchanged to the store's definition.
        factory { (state: CurrencySelectState) ->
            CurrencySelectDialogViewModel(
                store = get { parametersOf(state) },
                router = get(),
            )
        }
        factory<Presenter<CurrencySelectState, CurrencySelectAction, ScrollAction, DismissAction, CurrencySelectStateParcelable, CurrencySelectDialogViewModel>>(qualifier) {
            Presenter(
                stateHolder = CurrencySelectStateMapper(),
                inputMethodManager = get<InputMethodManager>(),
            )
        }
    }

    /**
     * Delegates to the asStateParcelable and asState extensions.
     */
    class CurrencySelectStateMapper : StateHolder<CurrencySelectState, CurrencySelectStateParcelable>() {
        override fun toParcelable(state: CurrencySelectState) = state.asStateParcelable()
        override fun fromParcelable(parcelable: CurrencySelectStateParcelable) = parcelable.asState()
    }
}
