/*
 * Declares primary and secondary actions, each run as a Completable.
 */
package app.screen

import io.reactivex.Completable

interface ActionPair {
    fun primaryAction(): Completable
    fun secondaryAction(): Completable
}
