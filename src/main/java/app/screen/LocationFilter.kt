package app.screen

import io.reactivex.Completable

/**
 * locationSelect takes the country as a nullable Long rather than a string; city may be null.
 */
interface LocationFilter {
    fun locationSelect(country: Long?, city: String?): Completable
    fun nationalitySelect(nationality: String?): Completable
    fun countrySelectClick(): Completable
    fun regionSelectClick(): Completable
    fun cityClick(): Completable
    fun addCity(): Completable
}
