/*
 * Wraps a single RequestedFieldsEmbedded value under the property named fields.
 */
package app.model3

data class ClarificationFieldsEmbedded(
    val fields: RequestedFieldsEmbedded
)
