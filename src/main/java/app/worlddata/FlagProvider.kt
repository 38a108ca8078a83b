/*
 * Declares an asynchronous lookup of an Int flag value for an isoA2 code.
 */
package app.worlddata

import io.reactivex.Single

interface FlagProvider {

    fun get(isoA2: String): Single<Int>

}
