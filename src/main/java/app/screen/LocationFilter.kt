/*
 * Declares location and nationality filtering actions returning Completables.
 */
package app.screen

import io.reactivex.Completable

interface LocationFilter {
    /**
     * country is a nullable Long, city a nullable String.
     */
    fun searchLocation(country: Long?, city: String?): Completable
    fun filterNationality(nationality: String?): Completable
    fun openCountryList(): Completable
    fun openNationalityList(): Completable
    fun openCityList(): Completable
    fun clearFilters(): Completable
}
