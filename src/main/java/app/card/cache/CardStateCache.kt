/*
 * Card-level and per-path states live in separate maps, so writing one never changes the other.
 * Each getter returns null until a put has stored a value for that key.
 */
package app.card.cache

import java.util.Collections

/**
 * In-memory store of card states and of per-path card states.
 */
class CardStateCache : CardStateStore {
  /**
   * The Pair key keeps the same path apart under different cards. The synchronized wrapper makes
   * each single get or put atomic, but a get followed by a put is not.
   */
  private val pathStates = Collections.synchronizedMap(mutableMapOf<Pair<String, String>, String>())
  private val cardStates = Collections.synchronizedMap(mutableMapOf<String, String>())

  override fun getPathState(cardId: String, path: String): String? {
    return pathStates[cardId to path]
  }

  override fun putCardState(cardId: String, state: String) {
    cardStates[cardId] = state
  }

  override fun putPathState(cardId: String, path: String, state: String) {
    pathStates[cardId to path] = state
  }

  override fun getCardState(cardId: String): String? {
    return cardStates[cardId]
  }
}
