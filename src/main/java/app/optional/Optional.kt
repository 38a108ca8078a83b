/*
 * Wraps a value that may be absent; the private constructor means instances come only from empty,
 * which shares one instance, or of, which takes no null.
 */
package app.optional

class Optional<T> private constructor(private val value: T?) {

    fun get(): T {
        return value ?: throw NoSuchElementException("No value present")
    }

    fun isPresent(): Boolean {
        return value != null
    }

    fun orNull(): T? {
        return value
    }

    companion object {
        private val EMPTY = Optional(null)

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): Optional<T> {
            // The one shared empty instance serves every T, because it holds no value.
            return EMPTY as Optional<T>
        }

        @JvmStatic
        fun <T : Any> of(value: T): Optional<T> {
            return Optional(value)
        }
    }
}
