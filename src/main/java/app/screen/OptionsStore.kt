/*
 * Declares loading and saving of options, both reported through Completables.
 */
package app.screen

import io.reactivex.Completable

interface OptionsStore {
    fun loadOptions(): Completable
    fun saveOptions(): Completable
}
