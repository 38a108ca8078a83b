package com.zallavo.worldData.domain

import io.reactivex.Single

/**
 * The app's country data: the flag of each country.
 */
interface WorldDataProvider {

    /** The drawable resource of the flag of the country with this ISO 3166-1 alpha-2 code. */
    fun getFlagByIso2(isoA2: String): Single<Int>
}
