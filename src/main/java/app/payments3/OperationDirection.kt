/*
 * Maps each transaction type to incoming, outgoing or exchange.
 */
package app.payments3

enum class OperationDirection {
    IN, OUT, EXCHANGE;

    companion object {
        /**
         * The when has no else, so a new TransactionType value stops compilation until it is
         * placed here. For example, C2C_REFUND counts as OUT and GOAL2WALLET as IN.
         */
        fun fromOperationType(operationType: TransactionType): OperationDirection {
            return when (operationType) {
                TransactionType.PAY_IN,
                TransactionType.P2P_IN,
                TransactionType.WIRE_IN,
                TransactionType.C2C_IN,
                TransactionType.GOAL2WALLET,
                TransactionType.PAY_IN_ANONYMOUS -> IN
                TransactionType.P2P_OUT,
                TransactionType.PAY_OUT,
                TransactionType.WIRE_OUT,
                TransactionType.C2C_OUT,
                TransactionType.C2C_REFUND,
                TransactionType.WALLET2GOAL -> OUT
                TransactionType.EXCHANGE -> EXCHANGE
            }
        }
    }
}
