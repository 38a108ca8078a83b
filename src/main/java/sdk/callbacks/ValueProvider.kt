/*
 * Functional interface for a lambda that returns a nullable string on demand.
 */
package sdk.callbacks

fun interface ValueProvider {
    fun getValue(): String?
}
