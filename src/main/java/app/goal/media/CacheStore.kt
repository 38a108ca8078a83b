/*
 * Declares key-based cache operations. Because contains and get are operators, callers can write
 * key in store and store[key], and each entry pairs a value with its File.
 */
package app.goal.media

import java.io.File

interface CacheStore<T> {
    operator fun contains(key: String): Boolean
    operator fun get(key: String): Pair<T, File>?

    fun put(key: String, data: Pair<T, File>): Boolean
    fun putBytes(key: String, data: ByteArray): File
    fun getFile(key: String): File?
    fun <A> getAs(key: String, transformTo: ImageSource2<A>): A?
    fun <A> getAsFile(key: String, transformTo: ImageSource2<A>): A?
    fun getEntry(key: String): Pair<T, File>?
}
