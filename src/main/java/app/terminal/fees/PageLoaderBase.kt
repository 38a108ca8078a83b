/*
 * Binds the cached data store to lists of mobile service providers keyed by Int.
 */
package app.terminal.fees

import app.provider2.MobileServiceProvider
import data.store.CachedDataStore

abstract class PageLoaderBase : CachedDataStore<
    List<MobileServiceProvider>,
    Int,
    >()
