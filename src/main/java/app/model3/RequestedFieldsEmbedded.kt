/*
 * Wraps the customer fields, stored in customer_-prefixed columns.
 */
package app.model3

import androidx.room.Embedded

data class RequestedFieldsEmbedded(
  @Embedded(prefix = "customer_") val customer: CustomerFieldsEmbedded
)
