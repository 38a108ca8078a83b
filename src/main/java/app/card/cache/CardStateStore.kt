package app.card.cache

/**
 * Store of card states and of per-path card states, kept as strings by card id.
 */
interface CardStateStore {
    fun getCardState(cardId: String): String?
    fun putCardState(cardId: String, state: String)
    fun getPathState(cardId: String, path: String): String?
    fun putPathState(cardId: String, path: String, state: String)
}
