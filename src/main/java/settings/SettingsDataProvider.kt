package settings

import app.datastate.Resource
import app.payments3.ActivationStatus
import app.profile.settings.Category
import app.profile.settings.SettingsItem
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The data of the profile's settings screens.
 */
interface SettingsDataProvider {

    /** Emits each time the private data changes, so the items are loaded again. */
    fun observePrivateDataChanges(): Observable<Unit>

    /** Sets whether balances are concealed. */
    fun setConcealmentState(state: ActivationStatus): Completable

    /** The items of the given category, with their loading state. */
    fun observeTransactionsByCategory(category: Category): Observable<Resource<List<SettingsItem>>>

    fun disableBiometryAuthFlow(): Completable
}
