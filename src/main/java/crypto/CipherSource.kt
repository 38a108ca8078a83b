/*
 * A contract exposing a key string and a string-to-string decrypt operation.
 */
package crypto

interface CipherSource {
    fun getKey(): String
    fun decrypt(cipherString: String): String
}
