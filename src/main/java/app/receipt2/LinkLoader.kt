/*
 * Contract for asynchronously loading a list of link strings from a URL.
 */
package app.receipt2

import io.reactivex.Single

interface LinkLoader {
    fun loadLinks(url: String): Single<List<String>>
}
