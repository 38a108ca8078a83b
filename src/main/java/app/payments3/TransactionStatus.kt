/*
 * Transaction statuses, with a parser from exact status names.
 */
package app.payments3

enum class TransactionStatus {

    PENDING,
    POSTED,
    DECLINED,
    UNSUPPORTED,
    AUTHORIZED;

    companion object {

        /**
         * Only exact capitalized names match, so "posted" or "Unsupported" become UNSUPPORTED, and
         * unknown input never throws.
         */
        fun parse(string: String): TransactionStatus = when (string) {
            "Posted" -> POSTED
            "Authorized" -> AUTHORIZED
            "Declined" -> DECLINED
            "Pending" -> PENDING
            else -> UNSUPPORTED
        }
    }
}
