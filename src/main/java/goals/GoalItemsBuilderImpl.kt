/*
 * Builds the goal list rows inside Single.fromCallable, so the work runs only on subscription, on
 * whatever scheduler the caller picks.
 */
package goals

import goal.interactor.CurrencyCatalog
import goals.Goal
import goals.GoalListItem
import goals.GoalStatus
import io.reactivex.Single

class GoalItemsBuilderImpl : GoalItemsBuilder {

    override fun buildGoalItems(
        goals: List<Goal>,
        goalsCurrencies: CurrencyCatalog.Currencies
    ): Single<List<GoalListItem>> {
        return Single.fromCallable {
            assembleGoalItems(goals, goalsCurrencies)
        }
    }

    private fun assembleGoalItems(
        goals: List<Goal>,
        goalsCurrencies: CurrencyCatalog.Currencies
    ): List<GoalListItem> {
        val goalItems = mutableListOf<GoalListItem>()
        // Only ACTIVE goals count. If there are none, the result is empty, with no header, footer
        // or currency row, even when goal currencies exist.
        val goal = goals
            .filter { it.status == GoalStatus.ACTIVE }
            .map { GoalListItem.GoalItem(it) }
        if (goal.isNotEmpty()) {
            goalItems.add(GoalListItem.Header)
            goalItems.addAll(goal)
            goalItems.add(GoalListItem.Footer)
            // Example: two active goals and a non-empty goalCurrencies give five rows: Header, two
            // GoalItems, Footer, CurrencyInfo.
            if (goalsCurrencies.goalCurrencies.isNotEmpty()) {
                goalItems.add(GoalListItem.CurrencyInfo)
            }
        }
        return goalItems.toList()
    }
}
