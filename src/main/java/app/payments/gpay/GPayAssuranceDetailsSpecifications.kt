/*
 * Immutable pair of boolean flags, held optionally by GPayCardInfo as assuranceDetails.
 */
package app.payments.gpay

data class GPayAssuranceDetailsSpecifications(
    val accountVerified: Boolean,
    val cardHolderAuthenticated: Boolean
)
