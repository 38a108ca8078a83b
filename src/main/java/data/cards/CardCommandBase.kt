/*
 * Base for cached stores whose value is a String, fetched with Unit arguments.
 */
package data.cards

import data.store.CachedDataStore

abstract class CardCommandBase : CachedDataStore<String, Unit>()
