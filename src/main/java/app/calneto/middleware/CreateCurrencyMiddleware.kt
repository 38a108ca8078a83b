package app.calneto.middleware

import app.error.ErrorHandler
import app.goal.state2.CreateGoalResult
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.goal.state2.GoalNavigationEffect
import app.mvi.LoggingMiddleware
import app.payments3.StringAmount
import goal.interactor.CurrencyCatalog
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The proceed button (the fragment sends [GoalEvent.OnGoalNameChange] for it) creates the goal
 * from the form: [GoalEvent.Status2.Empty] marks the request running, success opens the goal's
 * success screen, failure is shown as [CreateGoalResult.CreateGoalFailed].
 */
class CreateCurrencyMiddleware(
    private val currencyCatalog: CurrencyCatalog,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>() {

    override fun bind(
        states: Observable<GoalCreateCurrencyState>,
        actions: Observable<GoalEvent>,
        events: Consumer<CreateGoalResult>,
        navigationCommands: Consumer<GoalNavigationEffect>
    ): Observable<GoalEvent> =
        actions.ofType(GoalEvent.OnGoalNameChange::class.java)
            .withLatestFrom(states) { _, state -> state }
            .filter { it.goalSelectedCurrency != null }
            .switchMap { state ->
                currencyCatalog.createGoal(toRequest(state))
                    .doOnSuccess { navigationCommands.accept(GoalNavigationEffect.GoShowSuccess(it)) }
                    .map<GoalEvent> { GoalEvent.Status2.Loaded }
                    .onErrorReturn {
                        events.accept(CreateGoalResult.CreateGoalFailed(appErrorHandler.handle(it)))
                        GoalEvent.Status2.Loading
                    }
                    .toObservable()
                    .startWith(GoalEvent.Status2.Empty)
            }

    /** An empty amount or date is sent as none; the date is the form's "dd.MM.yyyy". */
    private fun toRequest(state: GoalCreateCurrencyState): CurrencyCatalog.CreateGoalRequest {
        val currency = requireNotNull(state.goalSelectedCurrency)
        return CurrencyCatalog.CreateGoalRequest(
            name = state.goalName,
            comment = state.goalComment,
            currency = currency,
            desiredAmount = state.goalAmount.takeIf { it.isNotBlank() }?.let { StringAmount(it, currency) },
            desiredDate = state.goalDate.takeIf { it.isNotBlank() }
                ?.let { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(it) },
        )
    }
}
