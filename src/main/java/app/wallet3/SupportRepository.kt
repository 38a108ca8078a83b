/*
 * Gates support calls on private-data availability before contacting Zendesk and the support
 * engine. observeInfo returns Zendesk info. sendMessage fetches a Zendesk status and hands it to
 * the support engine. Both subscribe and observe on the io scheduler.
 */
package app.wallet3

import io.reactivex.Completable
import io.reactivex.Single
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import support.ChatRepository
import supportengine.SupportEngine
import zendesk.ZendeskInfo
import zendesk.ZendeskSource

class SupportRepository(
    private val zendeskSource: ZendeskSource,
    private val supportEngineSource: SupportEngine,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : ChatRepository {

    override fun observeInfo(): Single<ZendeskInfo> {
        // The value emitted by availabilityOnce is dropped; it only delays the Zendesk call until
        // it emits.
        return privateDataSource.availabilityOnce()
            .flatMap { zendeskSource.fetchInfo() }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())
    }

    override fun sendMessage(): Completable {
        // The support engine is called only after the status fetch succeeds, and the status is the
        // argument it receives.
        return privateDataSource.availabilityOnce()
            .flatMap { zendeskSource.fetchStatus() }
            .flatMapCompletable { supportEngineSource.sendMessage(it) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())
    }
}
