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
 * The proceed button (OnGoalNameChange) creates the goal from the state: Status2.Empty while the
 * request runs, then Loaded with the success screen, or Loading with CreateGoalFailed on an error
 * (the reducer ends the progress for both).
 */
internal class CreateCurrencyMiddleware(
    private val goalsRepository: CurrencyCatalog,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<GoalCreateCurrencyState, GoalEvent, CreateGoalResult, GoalNavigationEffect>() {

    override fun bind(
        states: Observable<GoalCreateCurrencyState>,
        actions: Observable<GoalEvent>,
        events: Consumer<CreateGoalResult>,
        navigationCommands: Consumer<GoalNavigationEffect>,
    ): Observable<GoalEvent> =
        actions.ofType(GoalEvent.OnGoalNameChange::class.java)
            .withLatestFrom(states) { _, state -> state }
            .filter { it.isReadyToCreate() }
            .switchMap { state ->
                goalsRepository.createGoal(toRequest(state))
                    .map<GoalEvent> { goal ->
                        navigationCommands.accept(GoalNavigationEffect.GoShowSuccess(goal))
                        GoalEvent.Status2.Loaded
                    }
                    .onErrorReturn { error ->
                        events.accept(CreateGoalResult.CreateGoalFailed(errorHandler.handle(error)))
                        GoalEvent.Status2.Loading
                    }
                    .toObservable()
                    .startWith(GoalEvent.Status2.Empty)
            }

    /**
     * The currency is set (isReadyToCreate); an empty amount or date is sent as none. The date is
     * the one DateCheckMiddleware accepted, in dd.MM.yyyy.
     */
    private fun toRequest(state: GoalCreateCurrencyState): CurrencyCatalog.CreateGoalRequest {
        val currency = requireNotNull(state.goalSelectedCurrency)
        return CurrencyCatalog.CreateGoalRequest(
            name = state.goalName,
            comment = state.goalComment,
            currency = currency,
            desiredAmount = state.goalAmount.takeIf { it.isNotBlank() }?.let { StringAmount(it, currency) },
            desiredDate = state.goalDate.takeIf { it.isNotEmpty() }
                ?.let { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(it) },
        )
    }
}
