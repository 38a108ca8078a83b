/*
 * Base type for a cached store that loads a Country list and takes no arguments (Unit).
 */
package app.terminal

import app.payments3.Country
import data.store.CachedDataStore

abstract class SingleListUseCase : CachedDataStore<List<Country>, Unit>()
