/*
 * Maps a string to a digest string; Hash128Hasher implements it.
 */
package app.hashing

interface StringHasher {

    fun hash(data: String): String
}
