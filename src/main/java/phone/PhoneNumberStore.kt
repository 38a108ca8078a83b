package phone

import io.reactivex.Completable
import io.reactivex.Single

/** What app.wallet3.PhoneNumberRepository serves (its members as it overrides them). */
interface PhoneNumberStore {
    fun savePhone(): Completable
    fun formatInitialPhone(initialPhone: String): Single<String>
}
