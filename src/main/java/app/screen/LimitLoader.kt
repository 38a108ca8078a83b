/*
 * Declares loadLimit, which signals completion or error through a Completable.
 */
package app.screen

import io.reactivex.Completable

interface LimitLoader {
    fun loadLimit(): Completable
}
