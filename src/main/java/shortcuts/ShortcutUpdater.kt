/*
 * Contract for updating app shortcuts, with the work returned as a Completable.
 */
package shortcuts

import io.reactivex.Completable

import strings.StringProvider

interface ShortcutUpdater {
    fun updateShortcuts(isDataRegistered: Boolean, appLanguageProvider: StringProvider): Completable
}
