/*
 * An optional wrapper with two cases, where of maps null to NoneOption and anything else to
 * SomeOption.
 */
package option

sealed class Option<out T> {

    abstract val value: T?

    abstract val valueOrNull: T?

    companion object {

        @JvmStatic
        fun <T : Any> of(value: T?): Option<T> {
            return if (value == null) NoneOption else SomeOption(value)
        }
    }
}
