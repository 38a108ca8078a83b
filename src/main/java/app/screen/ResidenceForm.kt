package app.screen

import io.reactivex.Completable

/**
 * onChange needs both residence and citizenship; the load and set calls take no arguments.
 */
interface ResidenceForm {
    fun loadCityOfBirth(): Completable
    fun loadCountryOfBirth(): Completable
    fun onChange(residence: String, citizenship: String): Completable
    fun emailChange(email: String): Completable
    fun emailSubmit(email: String): Completable
    fun setCityOfBirth(): Completable
    fun setCountryOfBirth(): Completable
    fun getResidencyInfo(): Completable
}
