package goal.interactor

import androidx.paging.PagingData
import app.datastate.Resource
import app.payments3.Currency2
import app.payments3.OperationItem
import app.payments3.StringAmount
import goals.Goal
import goals.GoalListItem
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/** The currencies a goal can be opened in, and the request that opens one. */
interface CurrencyCatalog {

    fun observeEnabled(): Observable<Boolean>

    fun observeGoals(): Observable<Resource<List<GoalListItem>>>

    fun createGoal(request: CreateGoalRequest): Single<Goal>

    fun observeGoalCurrencies(): Observable<Resource<Currencies>>

    fun observeGoalHistory(goal: Goal): Observable<PagingData<OperationItem>>

    fun updateGoal(goal: Goal): Single<Goal>

    fun observeGoalItem(id: String): Observable<Resource<Goal>>

    /** [currencies]: every currency shown (the wallet's and the active goals'); [availableCurrencies]: the wallet's, which a new goal may take. */
    data class Currencies(
        val availableCurrencies: Set<Currency2>,
        val currencies: Set<Currency2>,
    ) {
        /** Currencies that only goals hold. */
        val goalCurrencies: Set<Currency2> get() = currencies - availableCurrencies

        companion object {
            fun empty() = Currencies(emptySet(), emptySet())
        }
    }

    data class CreateGoalRequest(
        val name: String,
        val comment: String?,
        val currency: Currency2,
        val desiredAmount: StringAmount?,
        val desiredDate: Date?,
    )
}
