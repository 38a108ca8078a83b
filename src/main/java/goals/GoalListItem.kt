package goals

/** The rows of the goal list. */
sealed class GoalListItem {
    object Header : GoalListItem()
    data class GoalItem(val goal: Goal) : GoalListItem()
    object Footer : GoalListItem()
    object CurrencyInfo : GoalListItem()
    object CreateButton : GoalListItem()
}
