/*
 * Records card div state ids in three layers: an in-memory StateMap, a temporary store that is
 * always written, and a persistent CardStateStore written only when temporary is false. Reads
 * check memory first and then fall back to the persistent root state.
 */
package div.state

import app.card.cache.CardStateStore
import collection.StateMap
import tag.CardTag

class DivStateCache(
    private val cache: CardStateStore,
    private val temporaryCache: TemporaryDivStateCache
) {
    private val stateMap = StateMap<CardTag, DivViewState?>()

    fun getState(tag: CardTag): DivViewState? = synchronized(stateMap) {
        // On a miss, the stored root string is parsed with toLong and the result, null included,
        // is put in memory; a stored null still counts as a miss on the next read.
        stateMap[tag] ?: cache.getRootState(tag.id)?.let { DivViewState(it.toLong()) }.also {
            stateMap[tag] = it
        }
    }

    fun putState(tag: CardTag, stateId: Long, temporary: Boolean) {
        if (CardTag.INVALID == tag) return
        synchronized(stateMap) {
            val old = getState(tag)
            // Only the root id is replaced; child states from the earlier entry are kept.
            stateMap[tag] = if (old == null) DivViewState(stateId) else DivViewState(stateId, old.childStates)

            temporaryCache.putRootState(tag.id, stateId.toString())

            if (!temporary) {
                cache.putRootState(tag.id, stateId.toString())
            }
        }
    }

    /**
     * Does not touch stateMap, and writes nothing when the path lacks a last state path or last
     * state id.
     */
    fun putStateByPath(cardId: String, divStatePath: DivPath, temporary: Boolean) {
        val layoutId = divStatePath.lastStatePath ?: return
        val stateId = divStatePath.lastStateId ?: return
        synchronized(stateMap) {
            temporaryCache.putState(cardId, layoutId, stateId)
            if (!temporary) {
                cache.putState(cardId, layoutId, stateId)
            }
        }
    }
}
