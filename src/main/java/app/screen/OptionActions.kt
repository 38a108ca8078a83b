/*
 * Declares option selection, menu opening and confirmation, each returning a Completable.
 */
package app.screen

import io.reactivex.Completable

interface OptionActions {
    fun selectOption(label: String): Completable
    fun openMenu(): Completable
    fun confirmOption(): Completable
}
