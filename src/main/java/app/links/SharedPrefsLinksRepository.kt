/*
 * Keeps two links in SharedPreferences: the first saved URL becomes the entry link and later ones
 * overwrite the referral link. Loading reads both keys on subscription and emits nothing until an
 * entry link exists.
 */
package app.links

import android.content.SharedPreferences
import androidx.core.content.edit
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class SharedPrefsLinksRepository(
    private val prefs: SharedPreferences
) : LinksRepository {

    override fun saveLink(url: String): Completable {
        return Completable.fromAction {
            storeLink(url)
        }
    }

    override fun loadLinks(): Maybe<LinksRepository.Links> {
        // fromCallable defers the read to subscription; the filter turns a blank entry into an
        // empty Maybe, even when a referral link is stored.
        return Single.fromCallable { readLinks() }
            .filter { isEntryPresent(it) }
    }

    private fun readLinks(): LinksRepository.Links =
        LinksRepository.Links(
            entryUrl = prefs.getString(DYNAMIC_LINK, "") ?: "",
            referUrl = prefs.getString(REFER_LINK, "") ?: ""
        )

    private fun isEntryPresent(links: LinksRepository.Links): Boolean =
        !links.entryUrl.isBlank()

    // The first saved link becomes the entry link; later ones replace the referral link.
    private fun storeLink(url: String) {
        val entryUrl: String = prefs.getString(DYNAMIC_LINK, "") ?: ""
        val isNewRefLink = entryUrl.isNotBlank()
        prefs.edit {
            if (isNewRefLink) putString(REFER_LINK, url) else putString(DYNAMIC_LINK, url)
            commit()
        }
    }

    private companion object {
        const val DYNAMIC_LINK = "zallavo_entry_dynamic_link"
        const val REFER_LINK = "zallavo_refer_dynamic_link"
    }
}
