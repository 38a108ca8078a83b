/*
 * Handles app startup concerns: a rooted-device check, intent resolution, auth state queries,
 * auto-lock reset, remote-config refresh, scoped notification display, promo payloads and saving
 * incoming links. Most methods forward to one source and move work to the background scheduler.
 * Notifications go through a shared bus: show() fetches and posts them, and observeState() reads
 * them back by access scope. initialize() clears in-memory auth data when the auto-lock check says
 * so.
 */
package app.wallet3

import app.autolock2.AutoLockRepository
import app.crypto2.PrivateDataSource
import app.flags.BooleanSource
import app.inbox.PromoCodeResult
import app.links.LinksRepository
import app.notifications.NotificationBus
import app.notifications.NotificationSource
import app.promo3.PromoInbox
import app.remoteconfig2.RemoteConfigRepository
import app.review2.InAppReviewManager
import app.toggles.ToggleSource
import app.wallet.intent.IntentResolver
import display.SystemIntentHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import language.AppLanguageProvider
import launch.AccessScope
import messaging.DisplayEvent
import messaging.ConversationAction
import option.Option
import org.slf4j.LoggerFactory
import schedulers.SchedulersProvider

class StartupInteractor(
    private val privateDataSource: PrivateDataSource,
    private val autolockPeriodSource: AutoLockRepository,
    private val deviceInfoSource: BooleanSource,
    private val navigationIntentSource: IntentResolver,
    private val inAppReviewSource: InAppReviewManager,
    private val dynamicLinkSource: LinksRepository,
    private val schedulersProvider: SchedulersProvider,
    private val strapiSource: NotificationSource,
    private val localProvider: AppLanguageProvider,
    private val notificationSource: NotificationBus,
    private val releaseTogglesSource: ToggleSource,
    private val remoteConfigFetchSource: RemoteConfigRepository,
    private val inboxSource: PromoInbox,
) : SystemIntentHandler {

    /**
     * The logger is named after this instance's toString() value.
     */
    private val logger = LoggerFactory.getLogger(toString())

    /**
     * Records an app start with the in-app review manager.
     */
    override fun reset(): Completable = inAppReviewSource.recordAppStart()

    /**
     * The deviceIsRooted toggle is read at call time. When it is on, the result is true and
     * fetchFlag() is never called.
     */
    override fun isDeviceRooted(): Single<Boolean> {
        val flag = releaseTogglesSource.toggles.deviceIsRooted()
        return if (flag.value) {
            Single.just(true)
        } else {
            deviceInfoSource.fetchFlag()
                .subscribeOn(schedulersProvider.background())
        }
    }

    override fun resolveIntent(systemIntentActionString: String?, systemIntentDataString: String?): Single<Option<String>> {
        return navigationIntentSource
            .resolveIntent(systemIntentActionString, systemIntentDataString)
            .subscribeOn(schedulersProvider.background())
    }

    /**
     * observeOn only moves delivery of the result to the background scheduler. The auth-data
     * lookup itself still subscribes on the caller's thread.
     */
    override fun isAvailable(): Single<Boolean> {
        return privateDataSource.hasAuthData()
            .observeOn(schedulersProvider.background())
    }

    /**
     * Emits whether the stored auth info is complete, delivered on the background scheduler.
     */
    override fun isEnabled(): Single<Boolean> {
        return privateDataSource.authInfo()
            .map { option ->
                option.isComplete
            }
            .observeOn(schedulersProvider.background())
    }

    /**
     * Every release-toggle emission starts a config fetch and emits Unit when that fetch
     * completes. switchMap disposes a fetch still running when a newer emission arrives, so only
     * the latest one reports.
     */
    override fun observeRefresh(): Observable<Unit> {
        return remoteConfigFetchSource.observeReleaseToggles()
            .switchMap {
                remoteConfigFetchSource.fetchConfig().andThen(
                    Observable.just(Unit)
                )
                    .subscribeOn(schedulersProvider.background())
            }
    }

    /**
     * ALL reads replies and AUTHORIZED reads requests, the same split show() uses when posting.
     */
    override fun observeState(display: AccessScope): Observable<DisplayEvent> {
        return when (display) {
            AccessScope.ALL -> notificationSource.observeReplies()
            AccessScope.AUTHORIZED -> notificationSource.observeRequests()
        }
    }

    /**
     * When auto-lock applies, in-memory auth data is reset and the reason is logged; otherwise
     * this completes at once.
     */
    override fun initialize(): Completable {
        return autolockPeriodSource.shouldAutoLock()
            .flatMapCompletable { shouldAutoLock ->
                if (shouldAutoLock) {
                    privateDataSource.resetInMemoryAuthData().also {
                        logger.info("resetInMemoryAuthData. Caused by activity start by autolock check")
                    }
                } else Completable.complete()
            }
            .observeOn(schedulersProvider.background())
    }

    override fun sendPayload(payload: Map<String, String>): Single<PromoCodeResult> {
        return inboxSource.resolvePromo(payload)
            .subscribeOn(schedulersProvider.background())
    }

    /**
     * Fetches notifications for the app language and the scope, then posts the first one to the
     * bus under that scope. An empty list makes first() throw. That error, like any fetch error,
     * is swallowed by onErrorComplete, so in those cases this completes without posting.
     */
    override fun show(display: AccessScope): Completable {
        return localProvider.language()
            .flatMapCompletable { country ->
                strapiSource.fetchNotifications(ConversationAction.General(country, display))
                    .doOnSuccess { notifications ->
                        when (display) {
                            AccessScope.ALL -> notificationSource.postReply(notifications.first())
                            AccessScope.AUTHORIZED -> notificationSource.postRequest(notifications.first())
                        }
                    }
                    .ignoreElement()
                    .onErrorComplete()
            }
            .subscribeOn(schedulersProvider.background())
    }

    override fun openUrl(url: String): Completable {
        return dynamicLinkSource.saveLink(url)
            .subscribeOn(schedulersProvider.background())
    }
}
