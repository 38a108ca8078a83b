/*
 * Updates app shortcuts from the data registration flag and the localized resources; the resources
 * are read when syncDataRegistration is called, not at subscription.
 */
package app.wallet3

import app.registration2.DataRegistrationSync
import schedulers.SchedulersProvider
import io.reactivex.Completable
import language.AppLanguageProvider
import shortcuts.ShortcutUpdater

class ShortcutsUpdater(
    private val appLanguageProvider: AppLanguageProvider,
    private val shortcutsSource: ShortcutUpdater,
    private val schedulersProvider: SchedulersProvider
) : DataRegistrationSync {

    override fun syncDataRegistration(isDataRegistered: Boolean): Completable {
        return shortcutsSource.updateShortcuts(isDataRegistered, appLanguageProvider.localizedResources)
            .subscribeOn(schedulersProvider.getScheduler())
    }
}
