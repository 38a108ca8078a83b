/*
 * Looks up a phone number from a contact content URI and returns it through an RxJava Single. The
 * query runs only when the Single is subscribed, on whatever scheduler the caller subscribes on.
 */
package app.contacts

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

import io.reactivex.Single

class ContactPhoneResolver(private val context: Context) : ContactPhoneSource {

    override fun loadPhoneNumber(uri: String): Single<String> =
        Single.fromCallable { queryPhoneNumber(uri, this) }

    private companion object {

        /**
         * Queries every column, reads the NUMBER column of the first row and closes the cursor
         * through use.
         */
        fun queryPhoneNumber(uriString: String, resolver: ContactPhoneResolver): String? {
            val contentUri = Uri.parse(uriString)

            return resolver.context.contentResolver
                ?.query(contentUri, null, null, null, null)
                ?.use { cursor ->
                    cursor.moveToFirst()
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                }
        }

    }
}
