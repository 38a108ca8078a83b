package contactresolving

import io.reactivex.Single

/** What app.wallet3.ContactUriResolver serves (its members as it overrides them). */
interface ContactsRepository {
    fun resolveUri(uri: String): Single<String>
}
