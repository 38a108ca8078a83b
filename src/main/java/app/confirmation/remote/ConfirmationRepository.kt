/*
 * Contract for fetching a new confirmation identifier as a single value.
 */
package app.confirmation.remote

import io.reactivex.Single

interface ConfirmationRepository {

    fun fetchConfirmation(requestId: String, confirmationId: String): Single<String>
}
