/*
 * Checks four push rules against the app's own classes under Robolectric: how an incoming
 * message's notification picks its title and text, when a push token is registered with the
 * backend or only kept, how a campaign's promo code is kept, and how the backend's messages become
 * display events for the startup screen. Collaborators are built as reflection proxies that answer
 * only the methods a test names. All Rx work runs on trampoline schedulers, so each blocking call
 * returns with its effects already done.
 */
package rules

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.messages.MessageDto2
import app.messages.RestrictedMessageDto
import app.messages.domain.DisplayCategory
import app.messages.domain.ShowMode
import app.network2.NotificationsApi
import app.network2.RestApiResponse
import app.notification2.NotificationHelper
import app.notifications.DefaultNotificationBus
import app.notifications.NotificationSourceImpl
import app.promo.storage.PushTokenRepository
import app.promo.storage.SharedPrefsPromoCodeStorage
import app.wallet3.SessionTokenRepository
import app.wallet3.StartupInteractor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import launch.AccessScope
import messaging.ConversationAction
import messaging.DisplayEvent
import messaging.Message
import messaging.MessageNotification
import messaging.MessagingSystem
import messaging.RegistrationState
import notifypermission.PermissionChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import schedulers.SchedulersProvider
import strings.StringProvider
import java.lang.reflect.Proxy

/** Push: the notification an incoming message makes, where its token goes, a campaign's promo code, and the backend's messages to the wallet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRulesTest {
    /** A stand-in for an interface whose named members answer as given; any other member is not expected here. */
    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<out Any?>?) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answers.toMap()[method.name]?.invoke(args) ?: if (method.name == "toString") "fake" else error("not expected: ${method.name}")
        } as T

    /**
     * The Robolectric application context, used for resources, the notification service and shared
     * preferences.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Each scheduler is trampoline, so every Rx chain runs on the calling thread and the test can
     * assert straight after a blocking call.
     */
    private val now = object : SchedulersProvider {
        override val ioScheduler = Schedulers.trampoline()
        override val mainScheduler = Schedulers.trampoline()
        override val computationScheduler = Schedulers.trampoline()
    }

    /**
     * Builds a message with id "m1" and the given data map; a MessageNotification carrying title
     * and body exists only when at least one of them is given.
     */
    private fun message(data: Map<String, String>, title: String? = null, body: String? = null) = Message(
        null, data, "m1", null,
        if (title == null && body == null) null else MessageNotification(body, null, null, null, false, false, false, null, null, null, null, null, false, null, null, null, false, null, null, title, null, null),
        0, 0, null, 0L, null, null, 0,
    )

    @Test
    fun aPushShowsTheNotificationsOwnTitleAndTextBeforeTheDataOnesAndTheAppsNameWithoutEither() {
        // Resolves string ids through the app's real resources, so the fallback name shown is the
        // actual string resource.
        val strings = fake<StringProvider>("getString" to { a -> app.getString(a!![0] as Int) })
        // The permission check always answers true, so the helper goes on to post the
        // notification.
        val helper = NotificationHelper(app, strings, fake<PermissionChecker>("hasPostNotificationPermission" to { _ -> true }))
        // The shadow keeps every notification posted, so its extras can be read back.
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single() fails unless exactly one notification is present after each call, so the test
        // relies on each new push replacing the previous one rather than adding to it.
        fun shown(message: Message): Pair<String?, String?> {
            helper.showNotification(message)
            return manager.allNotifications.single().extras.let { it.getCharSequence(Notification.EXTRA_TITLE)?.toString() to it.getCharSequence(Notification.EXTRA_TEXT)?.toString() }
        }
        // These data fields are only a fallback and show only where the notification part lacks
        // that field.
        val data = mapOf("title" to "Money arrived", "body" to "You received 25.00 EUR")
        assertEquals("Card blocked" to "Your card was blocked", shown(message(data, "Card blocked", "Your card was blocked")))
        // With no notification title, the title falls back to the data's "Money arrived", while
        // the body still comes from the notification.
        assertEquals("Money arrived" to "Your card was blocked", shown(message(data, body = "Your card was blocked")))
        // Without a notification part or data fields, both title and text are the app's name.
        assertEquals("Zallavo" to "Zallavo", shown(message(emptyMap())))
    }

    /** A token store that records what was done with each token; currentState answers [state]. */
    private class Tokens(var state: RegistrationState = RegistrationState.NotInit(MessagingSystem.FIREBASE), var registerFails: Boolean = false) : PushTokenRepository {
        /**
         * Each call appends one entry, so the list gives both what was done and in which order.
         */
        val done = mutableListOf<String>()
        /**
         * When registerFails is set, the Completable errors instead of recording, which lets a
         * test check how a backend failure is handled.
         */
        override fun register(token: String, walletId: String) =
            if (registerFails) Completable.error(IllegalStateException("offline")) else Completable.fromAction { done += "registered $token for $walletId" }
        override fun markUnregistered(token: String) = Completable.fromAction { done += "kept unregistered $token" }
        /**
         * error() throws as soon as the method is called, before any Rx type is returned, so any
         * call fails the test.
         */
        override fun toMessage(message: Any): Single<Message> = error("not expected")
        override fun clearState() = Completable.fromAction { done += "cleared" }
        override fun unregister(token: String, walletId: String): Completable = error("not expected")
        override fun currentState() = Single.just(state)
    }

    @Test
    fun aPushTokenIsRegisteredOnlyForAnUnlockedWalletWithARealTokenAndIsElseKeptUnregistered() {
        // Builds the repository with this token store as the only FIREBASE entry, and with a data
        // source that answers whether the wallet is unlocked and its token. It then runs the given
        // call to completion and returns the store's log.
        fun run(unlocked: Boolean, walletToken: String, tokens: Tokens = Tokens(), call: SessionTokenRepository.() -> Completable): List<String> {
            val data = fake<app.crypto2.PrivateDataSource>("isAuthorized" to { _ -> Single.just(unlocked) }, "walletToken" to { _ -> Single.just(walletToken) })
            SessionTokenRepository(mapOf(MessagingSystem.FIREBASE to tokens), emptySet(), data, now, app).call().blockingAwait()
            return tokens.done
        }
        fun setToken(unlocked: Boolean, walletToken: String, tokens: Tokens = Tokens()) = run(unlocked, walletToken, tokens) { setToken(MessagingSystem.FIREBASE, "fcm-1") }
        // A locked wallet keeps the token unregistered even though its wallet token is real.
        assertEquals(listOf("kept unregistered fcm-1"), setToken(unlocked = false, walletToken = "WL-1"))
        assertEquals(listOf("kept unregistered fcm-1"), setToken(unlocked = true, walletToken = "WL-0000000000000000")) // the placeholder is no wallet
        // A blank wallet token counts as no wallet.
        assertEquals(listOf("kept unregistered fcm-1"), setToken(unlocked = true, walletToken = " "))
        assertEquals(listOf("kept unregistered fcm-1"), setToken(unlocked = true, walletToken = "WL-1", Tokens(registerFails = true))) // a failed registration is not an error
        // At the start the saved state decides: nothing kept, a token the backend has, or one it still needs.
        fun registerDevice(state: RegistrationState) = run(unlocked = true, walletToken = "WL-1", Tokens(state)) { registerDevice(MessagingSystem.FIREBASE) }
        // NotInit: nothing was saved, so nothing is registered or marked.
        assertEquals(listOf<String>(), registerDevice(RegistrationState.NotInit(MessagingSystem.FIREBASE)))
        // Registered: the backend already has this token, so the start does nothing.
        assertEquals(listOf<String>(), registerDevice(RegistrationState.Registered("fcm-1", MessagingSystem.FIREBASE)))
        // Saved: the token was kept but not registered, so the start registers "fcm-2" with the
        // unlocked wallet's "WL-1".
        assertEquals(listOf("registered fcm-2 for WL-1"), registerDevice(RegistrationState.Saved("fcm-2", MessagingSystem.FIREBASE)))
    }

    @Test
    fun aCampaignsPromoCodeIsKeptUntilAnotherOneComesAndABlankOneChangesNothing() {
        // Uses real shared preferences under the name "promo", so save, get and clear go through
        // the actual storage.
        val storage = SharedPrefsPromoCodeStorage(app.getSharedPreferences("promo", Context.MODE_PRIVATE))
        fun kept(): String? = storage.get().blockingGet()
        // Before any save, get yields null, not an empty string.
        assertNull(kept())
        storage.save(message(mapOf("promocode" to "SPRING10"))).blockingAwait()
        assertEquals("SPRING10", kept())
        // A whitespace-only code is not stored, and the old one stays.
        storage.save(message(mapOf("promocode" to "  "))).blockingAwait()
        // A message without a "promocode" key also leaves the stored code in place.
        storage.save(message(mapOf("title" to "Money arrived"))).blockingAwait()
        assertEquals("SPRING10", kept())
        // A new non-blank code replaces the previous one.
        storage.save(message(mapOf("promocode" to "AUTUMN5"))).blockingAwait()
        assertEquals("AUTUMN5", kept())
        storage.clear().blockingAwait()
        assertNull(kept())
    }

    @Test
    fun theBackendsMessagesTakeTheirKindRepeatAndAudienceWithDefaultsForUnknownOnesAndTransferOnesAreForSignedInUsers() {
        val gson = Gson()
        // Every API call appends its argument list, so the last assertion can check what was asked
        // and in which order.
        val asked = mutableListOf<List<Any?>>()
        // Three entries test the mapping. Known values map directly ("warning" to WARNING, "once"
        // to ONCE, "authorized" to AUTHORIZED). The unknown "news", "daily" and "guests" fall back
        // to INFO, PERMANENT and ALL. The entry with "all" gives ALL.
        val general = """{"status":{"code":"OK","message":""},"body":[
            {"id":"1","code":"c1","content":"Fees change","type":"warning","display":"once","displayGroup":"authorized","locale":"en"},
            {"id":"2","code":"c2","content":"Hello","type":"news","display":"daily","displayGroup":"guests","locale":"en"},
            {"id":"3","code":"c3","content":"Sent","type":"success","display":"repeatable","displayGroup":"all","locale":"en"}]}"""
        // This entry has no displayGroup, and it maps to AUTHORIZED; its fromCountry and toCountry
        // are carried into the event.
        val transfer = """{"status":{"code":"OK","message":""},"body":[
            {"id":"4","code":"c4","content":"Takes 2 days","type":"delivery_time","display":"permanent","fromCountry":"DE","toCountry":"PL","locale":"en"}]}"""
        val api = fake<NotificationsApi>(
            "getNotifications" to { a -> asked += a!!.toList(); Single.just(gson.fromJson<RestApiResponse<List<MessageDto2>>>(general, object : TypeToken<RestApiResponse<List<MessageDto2>>>() {}.type)) },
            "getTransferNotifications" to { a -> asked += a!!.toList(); Single.just(gson.fromJson<RestApiResponse<List<RestrictedMessageDto>>>(transfer, object : TypeToken<RestApiResponse<List<RestrictedMessageDto>>>() {}.type)) },
        )
        // The source depends only on the API, so its mapping is tested without other
        // collaborators.
        val source = NotificationSourceImpl(api)
        assertEquals(listOf(
            DisplayEvent("1", "c1", "Fees change", DisplayCategory.WARNING, ShowMode.ONCE, AccessScope.AUTHORIZED, "en"),
            DisplayEvent("2", "c2", "Hello", DisplayCategory.INFO, ShowMode.PERMANENT, AccessScope.ALL, "en"),
            DisplayEvent("3", "c3", "Sent", DisplayCategory.SUCCESS, ShowMode.REPEATABLE, AccessScope.ALL, "en"),
        ), source.fetchNotifications(ConversationAction.General("en", AccessScope.AUTHORIZED)).blockingGet())
        assertEquals(listOf(DisplayEvent("4", "c4", "Takes 2 days", DisplayCategory.DELIVERY_TIME, ShowMode.PERMANENT, AccessScope.AUTHORIZED, "en", "DE", "PL")),
            source.fetchNotifications(ConversationAction.Transfer("en", "DE", "PL")).blockingGet())
        // The general call receives the scope as "authorized", then "android" and the locale. The
        // transfer call receives "android", the locale and both countries, and no scope.
        assertEquals(listOf(listOf<Any?>("authorized", "android", "en"), listOf<Any?>("android", "en", "DE", "PL")), asked)
    }

    @Test
    fun theStartPostsTheFirstMessageOfEachAudienceToItsOwnStreamAndNothingWhenThereIsNoneOrTheFetchFails() {
        val bus = DefaultNotificationBus()
        // The proxy below reads this variable on every call, so each reassignment changes what the
        // next show gets.
        var answer: Single<List<DisplayEvent>> = Single.just(emptyList())
        // Only the notification fetch and language are answered. Every other collaborator is a
        // proxy with no answers, which throws on any method but toString, so show must not touch
        // them.
        val interactor = StartupInteractor(
            fake(), fake(), fake(), fake(), fake(), fake(), now,
            fake("fetchNotifications" to { _ -> answer }), fake("language" to { _ -> Single.just("en") }),
            bus, fake(), fake(), fake(),
        )
        fun event(id: String, scope: AccessScope) = DisplayEvent(id, id, "text $id", DisplayCategory.INFO, ShowMode.ONCE, scope, "en")
        // Both streams are subscribed before any show, so every event posted to either one is
        // recorded.
        val everyone = interactor.observeState(AccessScope.ALL).test()
        val signedIn = interactor.observeState(AccessScope.AUTHORIZED).test()
        // An empty list posts nothing.
        interactor.show(AccessScope.ALL).blockingAwait() // none to show
        answer = Single.error(IllegalStateException("offline"))
        // A failed fetch posts nothing and still completes, or blockingAwait would throw here.
        interactor.show(AccessScope.AUTHORIZED).blockingAwait()
        answer = Single.just(listOf(event("1", AccessScope.ALL), event("2", AccessScope.ALL)))
        // Of the two ALL events, only the first, "1", is posted.
        interactor.show(AccessScope.ALL).blockingAwait()
        answer = Single.just(listOf(event("3", AccessScope.AUTHORIZED)))
        interactor.show(AccessScope.AUTHORIZED).blockingAwait()
        // Each stream got only its own audience's event: ALL saw "1" and AUTHORIZED saw "3", while
        // the empty and failed fetches added none.
        everyone.assertValues(event("1", AccessScope.ALL))
        signedIn.assertValues(event("3", AccessScope.AUTHORIZED))
    }
}
