/*
 * Wraps a single ConsentTextPsuEmbedded value under the property named psu.
 */
package app.model3

data class CustomerPropertyFieldsEmbedded(
    val psu: ConsentTextPsuEmbedded
)
