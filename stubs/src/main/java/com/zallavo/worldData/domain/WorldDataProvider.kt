// Stand-in (stubs/): the world-data library is not served by the registry; only what the app calls.
package com.zallavo.worldData.domain

import io.reactivex.Single

/**
 * Stand-in for the world-data library the app links against: only what the app calls.
 */
interface WorldDataProvider {

    /** The drawable resource of the flag of the country with this ISO 3166-1 alpha-2 code. */
    fun getFlagByIso2(isoA2: String): Single<Int>
}
