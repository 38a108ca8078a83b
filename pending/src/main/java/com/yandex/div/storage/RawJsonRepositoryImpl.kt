/*
 * Serves raw JSON entries from an in-memory map placed in front of DivStorage. Lookups in a answer
 * from the map first, ask storage only for the ids that are missing, and cache whatever comes
 * back. Writes in b put every entry into the map before storage is called. Removals in c evict
 * from the map only the ids that storage's result lists as deleted. Storage exceptions are wrapped
 * one-for-one by f.
 */
package com.yandex.div.storage

import assertion.Assert
import com.yandex.div.storage.database.StorageException
import rawjson.JsonEntry
import removal.RemovalResult

internal class RawJsonRepositoryImpl(
    private val divStorage: DivStorage
) : RawJsonRepository {

    // Entries already loaded, by id.
    private val b = mutableMapOf<String, JsonEntry>()
    private var c = setOf<String>()

    /**
     * An empty id list returns the shared EMPTY result without touching storage.
     */
    override fun a(ids: List<String>): RawJsonRepositoryResult {
        if (Assert.isEnabled()) {
            Assert.check()
        }
        if (ids.isEmpty()) {
            return RawJsonRepositoryResult.EMPTY
        }

        // A set is used, so duplicate ids are loaded once; a cached id that appears twice in ids
        // is still added to cachedJsons twice.
        val notLoadedIds = ids.toMutableSet()
        val cachedJsons = ArrayList<JsonEntry>(ids.size)
        ids.forEach { id ->
            b[id]?.let { divData ->
                cachedJsons.add(divData)
                notLoadedIds.remove(id)
            }
        }

        if (notLoadedIds.isNotEmpty()) {
            // Only the missing ids reach storage. For example, with ids [a, b, c] and only a
            // cached, storage is asked for {b, c}.
            val result = d(notLoadedIds)
            // Each loaded entry is cached under its own id, so the next lookup of that id needs no
            // storage call.
            result.resultData.forEach { divData -> b[divData.id] = divData }
            // Loaded entries come first and cached ones are appended, so the example yields [b, c,
            // a]. All errors come from the load.
            return result.b(cachedJsons)
        } else {
            // When every id is cached, storage is not called and no errors are reported.
            return RawJsonRepositoryResult(cachedJsons, emptyList())
        }
    }

    override fun b(
        payload: RawJsonRepository.Payload
    ): RawJsonRepositoryResult {
        if (Assert.isEnabled()) {
            Assert.check()
        }
        val jsonEntries = payload.jsons

        // The map is filled before the storage call, so later lookups serve these entries from the
        // map whatever errors storage reports.
        jsonEntries.forEach { divData ->
            b[divData.id] = divData
        }

        val errors = divStorage.c(jsonEntries, payload.actionOnError).a()
        // The result echoes every input entry, not only those storage accepted.
        return RawJsonRepositoryResult(jsonEntries, f(errors))
    }

    override fun c(predicate: (JsonEntry) -> Boolean): RemovalResult {
        if (Assert.isEnabled()) {
            Assert.check()
        }
        val result = divStorage.b(predicate)
        val deletedRecords = result.a()
        val errors = f(result.b())

        // Eviction follows storage's list of deleted ids, not the predicate itself.
        e(deletedRecords)

        return RemovalResult(deletedRecords, errors)
    }

    // Drops the removed records from the cache.
    private fun e(deletedRecords: Set<String>) {
        deletedRecords.forEach { id -> b.remove(id) }
    }

    // Loads the given ids from the storage.
    private fun d(notLoadedIds: Set<String>): RawJsonRepositoryResult {
        val errors = mutableListOf<RawJsonRepositoryException>()
        val storeResult = divStorage.a(notLoadedIds)

        val result = storeResult.a()
        errors.addAll(f(storeResult.b()))

        return RawJsonRepositoryResult(result, errors)
    }

    // Wraps the storage errors.
    private fun f(errors: List<StorageException>): List<RawJsonRepositoryException> {
        // Order is kept, and an empty list maps to an empty list.
        return errors.map { exception -> RawJsonRepositoryException(exception) }
    }
}
