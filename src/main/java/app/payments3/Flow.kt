package app.payments3

/**
 * Sealed, so an exhaustive when over Flow must handle every subtype, EmptyFlow included.
 */
sealed class Flow {

    object EmptyFlow : Flow()

    data class TopUpFlow(val isWalletWithdrawalFlow: Boolean) : Flow()

    sealed class CardIssueFlow(open val cardId: String) : Flow() {

        /**
         * @param cardId - card id that user tries to issue
         */
        data class CscIssueFlow(
            override val cardId: String,
        ) : CardIssueFlow(cardId)

        /**
         * @param cardId - card id that user tries to issue
         */
        data class HostIssueFlow(
            override val cardId: String,
        ) : CardIssueFlow(cardId)

        /**
         * Same shape as HostIssueFlow but a distinct data class, so instances never compare equal.
         */
        data class PlasticHostIssueFlow(
            override val cardId: String,
        ) : CardIssueFlow(cardId)
    }
}
