/*
 * Pairs a bank name with a set of account types, so duplicate types collapse.
 */
package app.payments3

data class IfscBank(
    val name: String,
    val accountTypes: Set<AccountType>
)
