/*
 * Contract for turning links into short form and back, with each result delivered as an RxJava
 * Single.
 */
package app.links2

import io.reactivex.Single

interface LinkShortener {
    fun shortenLink(fullLink: String): Single<String>
    fun expandLink(shortLink: String): Single<String>
}
