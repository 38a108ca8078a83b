package app.wallet3

import contactresolving.ContactsRepository
import contacts.ContactResolvingSource
import io.reactivex.Single
import schedulers.SchedulersProvider

internal class ContactUriResolver(
    private val contactResolvingSource: ContactResolvingSource,
    private val schedulersProvider: SchedulersProvider,
) : ContactsRepository {

    override fun resolveUri(uri: String): Single<String> {
        return contactResolvingSource.resolveUri(uri)
            .I(schedulersProvider.mainThread())
    }
}
