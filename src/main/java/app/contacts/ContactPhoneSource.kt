/*
 * Source that loads a phone number for a contact URI as a Single.
 */
package app.contacts

import io.reactivex.Single

interface ContactPhoneSource {

    fun loadPhoneNumber(uri: String): Single<String>
}
