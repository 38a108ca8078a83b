/*
 * Fixes CachedDataStore to a list of CurrencyDto fetched with Unit arguments.
 */
package app.terminals

import currency3.CurrencyDto
import data.store.CachedDataStore

abstract class BaseTerminalsUseCase : CachedDataStore<List<CurrencyDto>, kotlin.Unit>()
