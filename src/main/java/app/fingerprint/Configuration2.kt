/*
 * Deprecated holder of a fingerprint version and a string hasher, which defaults to Hash128Hasher,
 * with its own toString.
 */
package app.fingerprint

import app.hashing.Hash128Hasher
import app.hashing.StringHasher

@Deprecated("")
data class Configuration2 @JvmOverloads constructor(
    val version: Int,
    private val hasher: StringHasher = Hash128Hasher(),
) {
    override fun toString(): String = "Configuration(version=$version, hasher=$hasher)"
}
