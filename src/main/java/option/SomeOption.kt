/*
 * A non-empty Option that holds a non-null value. Equality and hash code follow the wrapped value,
 * so SomeOption(1) equals SomeOption(1).
 */
package option

class SomeOption<out T : Any>(override val value: T) : Option<T>() {
    override val valueOrNull: T
        get() = value

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is SomeOption<*> -> value == other.value
            else -> false
        }
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "Some($value)"
    }
}
