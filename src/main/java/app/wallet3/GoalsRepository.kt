/*
 * Gates goal reads and writes on availabilityOnce and then delegates to the goal repository, the
 * currencies use case and the item builder. Goal lists flow from goalsSource.observeAll, and each
 * emission is paired with the wallet id from privateDataSource. Currencies are then fetched for
 * that list and wallet, and for observeGoals the goals plus currencies are built into list items.
 * Every public method except observeEnabled waits for availabilityOnce first, so an error there
 * ends the stream before any goal call starts. Observable methods subscribe and unsubscribe on the
 * provided scheduler, while Single methods only subscribe on it.
 */
package app.wallet3

import app.datastate.Resource
import app.datastate.mapSingle
import app.payments3.OperationItem
import goal.interactor.CurrencyCatalog
import goals.Goal
import goals.GoalListItem
import goals.CurrencyTransactionsRepository
import goals.GoalItemsBuilder
import goals.GoalRepository
import goals.GoalsCurrenciesUseCase
import io.reactivex.Observable
import io.reactivex.Single
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import androidx.paging.PagingData
import schedulers.SchedulersProvider

class GoalsRepository(
    private val goalsSource: GoalRepository,
    private val goalsItemsSource: GoalItemsBuilder,
    private val historySource: CurrencyTransactionsRepository,
    private val goalsCurrenciesSource: GoalsCurrenciesUseCase,
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider
) : CurrencyCatalog {

    /**
     * Does not pass through availabilityOnce; it mirrors the login flag from privateDataSource
     * directly.
     */
    override fun observeEnabled(): Observable<Boolean> =
        privateDataSource.observeLoggedIn()
            .subscribeOn(schedulersProvider.scheduler())

    override fun observeGoals(): Observable<Resource<List<GoalListItem>>> =
        privateDataSource.availabilityOnce()
            .flatMapObservable {
                // fetchGoals can emit repeatedly; the mapSingle lambda receives the List<Goal>
                // from each Resource and returns a Single, and the chain's result is a Resource of
                // built items.
                fetchGoals()
            }
            .mapSingle { goals ->
                fetchGoalsWithItems(
                    goals = goals,
                )
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())

    override fun createGoal(
        request: CurrencyCatalog.CreateGoalRequest
    ): Single<Goal> =
        privateDataSource.availabilityOnce()
            .flatMap {
                // The Goal returned by goalsSource.createGoal is emitted as the result.
                submitGoalCreation(request = request)
            }
            .subscribeOn(schedulersProvider.scheduler())

    /**
     * Observes one goal by key; unlike the list paths, no wallet id or currency lookup is added.
     */
    private fun fetchGoalItem(
        goalId: String
    ): Observable<Resource<Goal>> =
        goalsSource.observeSingle(key = goalId, args = Unit)

    /**
     * This emits the sorted currencies for the current goals. It runs the same pipeline as
     * observeGoals without the build step.
     */
    override fun observeGoalCurrencies(): Observable<Resource<CurrencyCatalog.Currencies>> =
        privateDataSource.availabilityOnce()
            .flatMapObservable {
                fetchGoalList()
            }
            .mapSingle { goals ->
                fetchCurrenciesOfGoals(goals = goals)
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())

    override fun observeGoalHistory(goal: Goal): Observable<PagingData<OperationItem>> =
        privateDataSource.availabilityOnce()
            .flatMapObservable {
                // History is requested by goal.currency alone, so any goal with the same currency
                // makes the same request.
                fetchGoalHistory(goal = goal)
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())

    override fun updateGoal(goal: Goal): Single<Goal> =
        privateDataSource.availabilityOnce()
            .flatMap {
                updateGoalRemote(goal = goal)
            }
            .subscribeOn(schedulersProvider.scheduler())

    override fun observeGoalItem(id: String): Observable<Resource<Goal>> =
        privateDataSource.availabilityOnce()
            .flatMapObservable {
                fetchGoalItem(goalId = id)
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())

    /**
     * Looks up the wallet id again for every goal-list emission, then builds items for that list
     * and wallet.
     */
    private fun fetchGoalsWithItems(
        goals: List<Goal>
    ): Single<List<GoalListItem>> =
        privateDataSource.getWalletId()
            .flatMap { walletId ->
                fetchGoalItemsByList(
                    goals = goals,
                    walletId = walletId
                )
            }

    /**
     * This is the same call as fetchGoals.
     */
    private fun fetchGoalList(): Observable<Resource<List<Goal>>> =
        goalsSource.observeAll(args = Unit)

    /**
     * Uses the same wallet-id lookup as fetchGoalsWithItems but stops after the currencies step.
     */
    private fun fetchCurrenciesOfGoals(
        goals: List<Goal>
    ): Single<CurrencyCatalog.Currencies> =
        privateDataSource.getWalletId()
            .flatMap { walletId ->
                fetchGoalCurrencies(
                    goals = goals,
                    walletId = walletId
                )
            }

    private fun fetchGoals(): Observable<Resource<List<Goal>>> =
        goalsSource.observeAll(args = Unit)

    /**
     * Passes skipCache = false, as fetchGoalItemsByList does with identical args, so both paths
     * query goalsCurrenciesSource the same way.
     */
    private fun fetchGoalCurrencies(
        goals: List<Goal>,
        walletId: String
    ): Single<CurrencyCatalog.Currencies> =
        goalsCurrenciesSource.get(
            args = GoalsCurrenciesUseCase.GoalsCurrenciesArgs(
                goals = goals,
                walletId = walletId
            ),
            skipCache = false
        )

    /**
     * Currencies must arrive first because buildGoalItems needs them alongside the same goal list;
     * an error in either step fails the Single returned here.
     */
    private fun fetchGoalItemsByList(
        goals: List<Goal>,
        walletId: String
    ): Single<List<GoalListItem>> =
        goalsCurrenciesSource.get(
            args = GoalsCurrenciesUseCase.GoalsCurrenciesArgs(
                goals = goals,
                walletId = walletId
            ),
            skipCache = false
        ).flatMap { currencies ->
            fetchGoalItemsDetail(
                goals = goals,
                currencies = currencies
            )
        }

    private fun fetchGoalItemsDetail(
        goals: List<Goal>,
        currencies: CurrencyCatalog.Currencies
    ): Single<List<GoalListItem>> =
        goalsItemsSource.buildGoalItems(
            goals = goals,
            goalsCurrencies = currencies
        )

    private fun fetchGoalHistory(
        goal: Goal
    ): Observable<PagingData<OperationItem>> =
        historySource.observeCurrencyTransactions(goal.currency)

    /**
     * updateGoal and createGoal only pass through to goalsSource after the availability gate; no
     * local state is kept.
     */
    private fun updateGoalRemote(
        goal: Goal
    ): Single<Goal> =
        goalsSource.updateGoal(goal)

    private fun submitGoalCreation(
        request: CurrencyCatalog.CreateGoalRequest
    ): Single<Goal> =
        goalsSource.createGoal(request)
}
