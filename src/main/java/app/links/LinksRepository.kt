/*
 * Contract for persisting link URLs and loading them back; both Links fields default to empty
 * strings.
 */
package app.links

import io.reactivex.Completable
import io.reactivex.Maybe

interface LinksRepository {
    fun loadLinks(): Maybe<Links>
    fun saveLink(url: String): Completable

    data class Links(
        val entryUrl: String = "",
        val referUrl: String = "",
    )
}
