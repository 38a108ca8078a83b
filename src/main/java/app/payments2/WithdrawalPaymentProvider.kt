/*
 * Pairs a chosen payment method with an optional option for a withdrawal. Equality and hashing
 * cover both fields, and the method's data-class equality compares all its properties.
 */
package app.payments2

class WithdrawalPaymentProvider(
        val paymentProvider: PaymentMethod,
        val option: PaymentProviderOption? = null
) {
    override fun toString(): String {
        return "WithdrawalPaymentProvider(paymentProvider=$paymentProvider, option=$option)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WithdrawalPaymentProvider) return false

        if (paymentProvider != other.paymentProvider) return false
        if (option != other.option) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paymentProvider.hashCode()
        // A null option hashes as 0, so a provider without an option still gets a stable hash that
        // matches equals.
        result = 31 * result + (option?.hashCode() ?: 0)
        return result
    }
}
