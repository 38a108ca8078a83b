package com.yandex.div.storage

import rawjson.JsonEntry
import removal.RemovalResult

/**
 * Storage for raw json contents. Cache with ids. Write, read and remove methods.
 */
interface RawJsonRepository {

    /**
     * actionOnError falls back to ABORT_TRANSACTION when the caller gives none.
     */
    data class Payload(
        val jsons: List<JsonEntry>,
        val actionOnError: a_2.a_3 = a_2.a_3.ABORT_TRANSACTION
    )

    // Stores the payload entries.
    fun b(payload: Payload): RawJsonRepositoryResult

    // Returns the entries with the given ids.
    fun a(ids: List<String>): RawJsonRepositoryResult

    // Removes the entries matching the predicate.
    fun c(predicate: (JsonEntry) -> Boolean): RemovalResult
}
