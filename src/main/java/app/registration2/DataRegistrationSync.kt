/*
 * Syncs the data registration flag; the Completable completes or errors with the sync.
 */
package app.registration2

import io.reactivex.Completable

interface DataRegistrationSync {
    fun syncDataRegistration(isDataRegistered: Boolean): Completable
}
