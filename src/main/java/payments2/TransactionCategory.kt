/*
 * Binds each transaction category to a fixed string identifier.
 */
package payments2

enum class TransactionCategory(
    val categoryId: String
) {
    TOP_UP("-54"), WITHDRAWAL("-52"), INVITE("-53"), GOAL("-56")
}
