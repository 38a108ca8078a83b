/*
 * Actions for the currency-select screen: a base group for the no-op and resume cases, plus
 * country selection, currency selection and input changes. Currency is Currency2 under an alias.
 */
package app.currency.ui

import app.mvi.Action
import app.payments3.Currency2 as Currency
import com.zallavo.ui.widget.InputField

sealed interface CurrencySelectAction : Action {

    /**
     * Lifecycle extends CurrencySelectBase, so a match on the base also catches OnResume.
     */
    sealed class CurrencySelectBase : CurrencySelectAction {
        object CurrencySelectNone : CurrencySelectBase()
    }
    /** The dialog's lifecycle; the reducer leaves the state as it is (CurrencySelectBase). */
    sealed class Lifecycle : CurrencySelectBase() {
        object OnResume : Lifecycle()
    }
    data class OnCountrySelect(val code: Int) : CurrencySelectAction
    data class OnCurrencySelect(val countryCode: Int, val currency: Currency) : CurrencySelectAction
    data class OnInputChanged(val state: InputField.State) : CurrencySelectAction
}
