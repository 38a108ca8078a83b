/*
 * Combines type and description strings with nested CustomerPropertyFieldsEmbedded properties.
 */
package app.model3

data class CustomerFieldsEmbedded(
    val type: String,
    val description: String,
    val properties: CustomerPropertyFieldsEmbedded
)
