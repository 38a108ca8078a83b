/*
 * Contract for turning goals and the currency catalog into list rows, delivered as a Single.
 */
package goals

import goal.interactor.CurrencyCatalog
import goals.Goal
import goals.GoalListItem
import io.reactivex.Single

interface GoalItemsBuilder {

    fun buildGoalItems(
        goals: List<Goal>,
        goalsCurrencies: CurrencyCatalog.Currencies
    ): Single<List<GoalListItem>>
}
