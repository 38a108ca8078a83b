/*
 * Holds the view state of the goal creation screen: the text entered, the loaded currency catalog,
 * the chosen currency, the date check outcome and two progress flags. The state starts with
 * currencies loading and an empty catalog. isReadyToCreate reads these fields together to decide
 * whether creation may start.
 */
package app.goal.state2

import goal.interactor.CurrencyCatalog
import app.error.ErrorMessage
import app.mvi.ViewState
import app.payments3.Currency2

data class GoalCreateCurrencyState(
    val goalName: String,
    val goalComment: String?,
    val goalsCurrencies: CurrencyCatalog.Currencies = CurrencyCatalog.Currencies.empty(),
    val goalSelectedCurrency: Currency2? = null,
    val goalAmount: String = "",
    val goalDate: String = "",
    val goalDateCheckState: DateCheckState = DateCheckState.Dismiss,
    val getGoalsCurrenciesError: ErrorMessage? = null,
    val getGoalsCurrenciesInProgress: Boolean = true,
    val createGoalInProgress: Boolean = false,
) : ViewState {

    /**
     * True only when a currency is chosen, the date check is Dismiss and neither load is running,
     * so a Failed date check or a pending fetch blocks creation.
     */
    fun isReadyToCreate(): Boolean {
        return goalSelectedCurrency != null &&
                goalDateCheckState == DateCheckState.Dismiss &&
                isInProgress().not()
    }

    fun isInProgress(): Boolean {
        return getGoalsCurrenciesInProgress || createGoalInProgress
    }

    sealed class DateCheckState {
        object Dismiss : DateCheckState()
        data class Failed(val uiError: ErrorMessage) : DateCheckState()

        object CreateGoalResultUi : DateCheckState()
    }
}
