/*
 * Adapts a phone-number lookup source to ContactsRepository. It turns a contact URI into a phone
 * number and delivers the result on the main thread.
 */
package app.wallet3

import contactresolving.ContactsRepository
import app.contacts.ContactPhoneSource as ContactResolvingSource
import io.reactivex.Single
import schedulers.SchedulersProvider

internal class ContactUriResolver(
    private val contactResolvingSource: ContactResolvingSource,
    private val schedulersProvider: SchedulersProvider,
) : ContactsRepository {

    override fun resolveUri(uri: String): Single<String> {
        // This sets only the thread that delivers the result. Where the lookup itself runs is left
        // to loadPhoneNumber.
        return contactResolvingSource.loadPhoneNumber(uri)
            .observeOn(schedulersProvider.mainThread())
    }
}
