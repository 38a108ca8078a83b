/*
 * Adds user, app and link data to each analytics event before it goes to the default EventReporter
 * send, while tracking calls go straight to the injected tracker. Three sources are combined with
 * Single.zip: the user id (read only when user data is present), the advertising id, and the
 * loaded links. Each combined source except the hasUserData check falls back to a substitute value
 * on error. Because of that, a failing source does not stop the event from being sent.
 */
package app.analytics7

import advertising.AdvertisingIdProvider
import app.analytics2.EventData
import app.analytics2.EventReporter
import app.analytics2.EventTracker
import app.crypto2.PrivateDataSource
import app.error.ErrorHandler
import app.links.LinksRepository
import io.reactivex.Completable
import io.reactivex.Single

class DeepLinkPreparer(
    private val analytics: EventTracker,
    private val privateDataSource: PrivateDataSource,
    private val fingerprintSource: AdvertisingIdProvider,
    private val dynamicLinkSource: LinksRepository,
    private val errorHandler: ErrorHandler
) : EventReporter, EventTracker by analytics {

    // Adds user id, app version, visitor id and link data to the event before sending it
    override fun send(data: EventData): Completable {
        // This is a lazy Single. Nothing is queried until zip subscribes during send.
        val savedUserId = privateDataSource.hasUserData()
        return Single.zip(
            savedUserId
                .flatMap { isUserLoaded ->
                    if (isUserLoaded) {
                        // On failure, the handled error's message is sent in place of the id.
                        privateDataSource.getUserId()
                            .onErrorReturn { errorHandler.handle(it).message }
                    } else {
                        // This placeholder text goes out as the userId whenever no user data is
                        // saved.
                        Single.just("User data is not loaded yet")
                    }
                },
            fingerprintSource.getAdvertisingId()
                .onErrorReturn { errorHandler.handle(it).message },
            dynamicLinkSource.loadLinks()
                .onErrorReturnItem(LinksRepository.Links()).toSingle(LinksRepository.Links()),
        ) {
                // This lambda parameter shadows the outer Single and holds the resolved id string.
                // The link fields come from Links(), which is the fallback both on a load error
                // and when nothing was loaded.
                savedUserId,
                deviceId,
                link,
            ->
            data.copy(
                userId = savedUserId,
                versionId = "4.56.0",
                visitorId = deviceId,
                entryUrl = link.entryUrl,
                sessionEntryUrl = link.referUrl
            )
        }
            .flatMapCompletable { data ->
                super<EventReporter>.send(data)
            }
    }
}
