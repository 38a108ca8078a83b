/*
 * Rebuilds a FieldValue with a new overridable flag, keeping any value or reference.
 */
package app.field

/**
 * Recreates the value with [overridable] set to [overridable].
 */
fun <T> FieldValue<T>?.withOverridable(overridable: Boolean): FieldValue<T> = when {
    // Null, Fixed or Overridable becomes Overridable if true, else Fixed.
    this == null || this == FieldValue.Fixed || this == FieldValue.Overridable ->
        FieldValue.Factory.of(overridable)
    this is FieldValue.Value -> FieldValue.Value(overridable, value)
    this is FieldValue.Reference2 -> FieldValue.Reference2(overridable, reference)
    else -> throw IllegalStateException("Unknown field type")
}
