/*
 * A store of goals keyed by String id, extended with closing, creating and updating a goal, each
 * emitting the resulting goal.
 */
package goals

import data.store.ResourceStore
import goal.interactor.CurrencyCatalog
import goals.Goal
import io.reactivex.Single

abstract class GoalRepository : ResourceStore<String, Goal, Unit, Unit>() {
    abstract fun fetchClosedGoal(goalId: String): Single<Goal>
    abstract fun createGoal(request: CurrencyCatalog.CreateGoalRequest): Single<Goal>
    abstract fun updateGoal(goal: Goal): Single<Goal>
}
