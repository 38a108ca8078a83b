package app.field

/**
 * Value of an editable field together with whether it may be overridden.
 * [type] is 0 for [Fixed], 1 for [Overridable], 2 for [Value] and 3 for [Reference2].
 */
sealed class FieldValue<out T : Any?>(@JvmField val type: Int, @JvmField val overridable: Boolean) {
    /**
     * A field holding its own [value].
     */
    class Value<T>(
        overridable: Boolean,
        @JvmField val value: T
    ) : FieldValue<T>(2, overridable)

    /**
     * A field that refers to its value by [reference].
     */
    class Reference2<T>(
        overridable: Boolean,
        @JvmField val reference: String
    ) : FieldValue<T>(3, overridable)

    /**
     * A field without a value of its own that is not overridable.
     */
    object Fixed : FieldValue<Any>(0, false)

    /**
     * A field without a value of its own that is overridable.
     */
    object Overridable : FieldValue<Any>(1, true)

    /**
     * Returns one of the two shared objects, chosen by overridable, so equal results are always
     * the same instance.
     */
    companion object Factory {
        /**
         * The cast holds because Fixed and Overridable carry no value of type T.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> of(overridable: Boolean): FieldValue<T> =
            if (overridable) Overridable as FieldValue<T> else Fixed as FieldValue<T>
    }
}
