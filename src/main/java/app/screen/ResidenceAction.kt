/*
 * Declares clearResidence, which reports its outcome through a Completable.
 */
package app.screen

import io.reactivex.Completable

interface ResidenceAction {
    fun clearResidence(): Completable
}
