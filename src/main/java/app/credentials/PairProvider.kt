/*
 * Contract for loading one pair of strings asynchronously as a Single.
 */
package app.credentials

import io.reactivex.Single

interface PairProvider {
    fun load(): Single<Pair<String, String>>
}
