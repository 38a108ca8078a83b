/*
 * Keeps recycled view tokens in per-hash lists, filed under token.c() and looked up through
 * div.b(). obtainView reads without removing and advances a per-hash cursor in indexByHash.
 * popToken removes the head of a list and drops lists it empties. Only clear resets the cursors.
 */
package app.view.reuse

import android.view.View
import android.view.ViewGroup
import com.yandex.div.core.view2.reuse.b_2
import app.filter.y0_2
import java.util.LinkedList

class ViewReusePool {

    private val tokensByHash: MutableMap<Int, LinkedList<b_2>> = hashMapOf()
    private val indexByHash: MutableMap<Int, Int> = mutableMapOf()

    fun recycle(token: b_2) {
        val hash = token.c()
        val reusePool = tokensByHash.getOrPut(hash) { LinkedList() }
        reusePool += token
    }

    fun clear() {
        tokensByHash.clear()
        indexByHash.clear()
    }

    fun obtainView(div: y0_2): View? {
        val hash = div.b()
        // The first lookup for a hash starts at 0. With two tokens pooled, successive calls return
        // the first, then the second, then null.
        val nextIndex = indexByHash.getOrPut(hash) { 0 }

        val reusePool = tokensByHash[hash]
        val token = reusePool?.getOrNull(nextIndex)

        if (token != null) {
            indexByHash[hash] = nextIndex + 1

            val parent = token.h().parent
            // Detaches the view from its current parent so the caller can attach it elsewhere.
            if (parent is ViewGroup) parent.removeView(token.h())

            return token.h()
        }

        return null
    }

    fun isEmpty(): Boolean {
        return tokensByHash.isEmpty()
    }

    fun popToken(hash: Int): b_2? {
        val reusePool = tokensByHash[hash]
        if (reusePool.isNullOrEmpty()) return null

        // pop takes the head of the list, which is the token recycled earliest.
        val token = reusePool.pop()

        // drop the entry once its pool is drained
        if (tokensByHash[hash].isNullOrEmpty()) {
            tokensByHash.remove(hash)
        }

        return token
    }

    fun popTokenFor(div: y0_2): b_2? {
        return popToken(div.b())
    }

    fun removeToken(token: b_2): Boolean {
        val reusePool = tokensByHash[token.c()] ?: return false
        // Matches on equality of the tokens' h() views rather than the token itself. Returns false
        // if the hash has no list or nothing matches, and leaves an emptied list in the map.
        val removeToken = reusePool.find { it.h() == token.h() } ?: return false
        return reusePool.remove(removeToken)
    }
}
