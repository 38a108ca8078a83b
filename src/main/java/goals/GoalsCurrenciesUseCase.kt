/*
 * Cached data store of the currency catalog for goals, loaded with the goal list and wallet id
 * held in GoalsCurrenciesArgs.
 */
package goals

import data.store.CachedDataStore
import goal.interactor.CurrencyCatalog
import goals.Goal

abstract class GoalsCurrenciesUseCase :
    CachedDataStore<CurrencyCatalog.Currencies, GoalsCurrenciesUseCase.GoalsCurrenciesArgs>() {

    data class GoalsCurrenciesArgs(val goals: List<Goal>, val walletId: String)
}
