/*
 * Implements AccountStore by gating each screening call on the private data source becoming
 * available, then delegating creation or lookup to ScreeningSource, with subscription moved to the
 * io scheduler.
 */
package screening

import status.InputMask
import io.reactivex.Single
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import screeningdata.ScreeningSource

class ScreeningServiceImpl(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val screeningSource: ScreeningSource
) : AccountStore {

    // Each request waits for the private data source; the emitted flag itself is not used.
    override fun submitScreening(
        firstName: String,
        lastName: String,
        middleName: String?
    ): Single<String> {
        // If availabilityOnce fails, its error passes downstream and createScreening is never
        // called, since the flatMap lambda runs only on success.
        return privateDataSource.availabilityOnce()
            .flatMap { screeningSource.createScreening(firstName, lastName, middleName) }
            .subscribeOn(schedulersProvider.io())
    }

    override fun getScreeningResult(screeningId: String): Single<InputMask> {
        return privateDataSource.availabilityOnce()
            .flatMap { screeningSource.fetchScreening(screeningId) }
            .subscribeOn(schedulersProvider.io())
    }
}
