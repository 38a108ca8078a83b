/*
 * Wraps a CleverTap client, which may be null, as a promo inbox. CleverTap's inbox callbacks read
 * the message counts and push a new InboxState into a relay, and observe exposes that relay as a
 * read-only stream. clear deletes messages only once the state says the inbox was initialized.
 * resolvePromo turns a payload map into a PromoCodeResult, doing the work lazily on each
 * subscription. With a null client the counts stay zero and deletion does nothing.
 */
package app.promo3

import app.inbox.InboxState
import app.inbox.PromoCodeResult
import com.clevertap.android.sdk.CleverTapAPI
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.jakewharton.rxrelay2.BehaviorRelay
import com.clevertap.android.sdk.CTInboxListener

class PromoInboxImpl(
    private val cleverTap: CleverTapAPI?
) : PromoInbox, CTInboxListener {

    /**
     * The relay starts with a default InboxState, so it always holds a value and firstOrError
     * emits at once. toSerialized makes accept calls from different threads happen one after
     * another.
     */
    private val state = BehaviorRelay.createDefault(InboxState()).toSerialized()

    /**
     * The listener is registered before initializeInbox, so callbacks fired during initialization
     * reach this object.
     */
    init {
        cleverTap?.setCTNotificationInboxListener(this)
        cleverTap?.initializeInbox()
    }

    override fun observe(): Observable<InboxState> = state.hide()

    // Inbox contents changed: refresh the counters
    override fun inboxMessagesDidUpdate() {
        val totalMessagesCount = cleverTap?.inboxMessageCount ?: 0
        val unreadMessagesCount = cleverTap?.inboxMessageUnreadCount ?: 0

        updateState {
            copy(
                messagesCount = totalMessagesCount,
                unreadMessagesCount = unreadMessagesCount
            )
        }
    }

    // Inbox became available: mark it initialized and refresh the counters
    override fun inboxDidInitialize() {
        val totalMessagesCount = cleverTap?.inboxMessageCount ?: 0
        val unreadMessagesCount = cleverTap?.inboxMessageUnreadCount ?: 0

        updateState {
            copy(
                isInitialized = true,
                messagesCount = totalMessagesCount,
                unreadMessagesCount = unreadMessagesCount,
            )
        }
    }

    /**
     * Takes only the current state snapshot. onErrorComplete swallows any failure from reading or
     * deleting, so callers always see completion.
     */
    override fun clear(): Completable {
        return state.firstOrError()
            .flatMapCompletable { inboxState ->
                if (inboxState.isInitialized) {
                    // Clean inbox only after it was initialized
                    Completable.fromAction { removeAllMessages() }
                } else {
                    Completable.complete()
                }
            }
            .onErrorComplete()
    }

    override fun resolvePromo(payload: Map<String, String?>): Single<PromoCodeResult> {
        return Single.fromCallable { parsePromo(payload) }
    }

    private fun removeAllMessages() {
        cleverTap?.allInboxMessages.orEmpty().forEach { message -> cleverTap?.deleteInboxMessage(message) }
    }

    /**
     * Read-modify-write of the current state. blockingGet returns immediately because the relay
     * always holds a value.
     */
    private fun updateState(body: InboxState.() -> InboxState) {
        state.accept(state.firstOrError().blockingGet().body())
    }

    /**
     * With actionType "promoCode" and code "A1", the result is PromoCode("A1", redirectUrl). Any
     * other actionType gives Unknown even when a code is present. With no actionType, a present
     * code alone gives PromoCode. redirectUrl passes through and may be null.
     */
    private fun parsePromo(payload: Map<String, String?>): PromoCodeResult {
        val actionType = payload["actionType"]
        val code = payload["promoCode"]
        val redirectUrl = payload["redirectUrl"]

        return if (actionType != null) {
            if (actionType == "promoCode") {
                if (code != null) {
                    PromoCodeResult.PromoCode(code, redirectUrl)
                } else {
                    PromoCodeResult.Unknown(redirectUrl)
                }
            } else {
                PromoCodeResult.Unknown(redirectUrl)
            }
        } else {
            if (code != null) {
                PromoCodeResult.PromoCode(code, redirectUrl)
            } else {
                PromoCodeResult.Unknown(redirectUrl)
            }
        }
    }
}
