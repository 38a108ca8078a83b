/*
 * Pairs the returned JSON entries with the wrapped errors gathered while producing them, and
 * offers a shared empty instance.
 */
package com.yandex.div.storage

import rawjson.JsonEntry

data class RawJsonRepositoryResult(
    val resultData: List<JsonEntry>,
    val errors: List<RawJsonRepositoryException>
) {
    companion object {
        val EMPTY = RawJsonRepositoryResult(emptyList(), emptyList())
    }

    // Returns a copy with the given entries appended.
    fun b(data: Collection<JsonEntry>): RawJsonRepositoryResult {
        // Existing entries stay first: [b, c] plus [a] gives [b, c, a], and errors are unchanged.
        return copy(resultData = resultData + data)
    }
}
