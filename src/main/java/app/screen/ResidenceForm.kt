/*
 * Declares residence, citizenship and email steps, each returning a Completable.
 */
package app.screen

import io.reactivex.Completable

interface ResidenceForm {
    fun loadCitizenship(): Completable
    fun loadCountries(): Completable
    /**
     * Takes residence and citizenship as two same-typed strings, so argument order matters.
     */
    fun submitResidence(residence: String, citizenship: String): Completable
    fun checkEmail(email: String): Completable
    fun submitEmail(email: String): Completable
    fun verifyEmail(): Completable
    fun openEmailHelp(): Completable
    fun skipEmail(): Completable
}
