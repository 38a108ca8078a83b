/*
 * Keeps the Firebase push token's registration status in SharedPreferences and syncs it with the
 * payments backend. register sends the token to the server and, on success, stores it with the
 * flag set. markUnregistered stores it locally with the flag cleared. unregister deletes it on the
 * server and then wipes the stored pair. currentState reads the stored pair, fetches the live
 * token from Firebase and compares the two to choose a RegistrationState. toMessage maps an
 * incoming RemoteMessage to the app's Message type.
 */
package app.promo.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Completable
import io.reactivex.Single
import app.network2.PaymentsApi
import messaging.MessageNotification
import messaging.MessagingSystem
import messaging.RegistrationState
import messaging.Message
import registration.RegisterTokenDto

class FirebaseTokenRepository(
    private val sharedPreferences: SharedPreferences,
    private val terminalV2Api: PaymentsApi,
    private val context: Context
) : PushTokenRepository {

    companion object {

        /**
         * The token and the registered flag are written together by both save helpers and removed
         * together by clearState.
         */
        private const val FCM_TOKEN_KEY = "fcm_token_key"
        private const val NOT_REGISTERED_TOKEN = ""
        private const val FCM_IS_REGISTERED = "fcm_registered_key"

    }

    @SuppressLint("ApplySharedPref")
    override fun register(token: String, walletId: String): Completable {
        // The token is saved only after the server call succeeds, and ignoreElement drops the
        // response. A failed request leaves stored state untouched and passes its error to the
        // subscriber.
        return terminalV2Api.registerFcmToken(walletId, RegisterTokenDto(token))
            .doOnSuccess { saveRegisteredToken(token) }
            .ignoreElement()
    }

    @SuppressLint("ApplySharedPref")
    override fun markUnregistered(token: String): Completable = Completable.fromAction {
        saveUnregisteredToken(token)
    }

    override fun toMessage(message: Any): Single<Message> =
        Single.fromCallable { toIncomingMessage(message) }

    @SuppressLint("ApplySharedPref")
    override fun clearState(): Completable = Completable.fromAction {
        // commit writes synchronously inside the Completable. onErrorComplete swallows any failure
        // of the removal, so this call never errors.
        with(sharedPreferences.edit()) {
            remove(FCM_TOKEN_KEY)
            remove(FCM_IS_REGISTERED)
            commit()
        }
    }.onErrorComplete()

    override fun unregister(token: String, walletId: String): Completable {
        // Once the delete call emits or fails, clearState runs. The server error is replaced by
        // clearState's result, which never errors, so local state is dropped even when the backend
        // refuses.
        return terminalV2Api.deleteFcmToken(walletId, token)
            .flatMapCompletable { clearState() }
            .onErrorResumeNext { clearState() }
    }

    override fun currentState(): Single<RegistrationState> {
        // The stored token and flag are read lazily on subscription, with a null string treated as
        // the fallback. They are paired for the comparison below.
        return Single.fromCallable {
            (sharedPreferences.getString(FCM_TOKEN_KEY, NOT_REGISTERED_TOKEN) ?: NOT_REGISTERED_TOKEN) to
                sharedPreferences.getBoolean(FCM_IS_REGISTERED, false)
        }
            .flatMap { (savedToken, registered) ->
                // Compares the current FCM token with the stored one and its registration flag
                fetchFcmToken().map<RegistrationState> {
                    // Example: stored abc, flag true, live abc gives Registered. Stored abc, flag
                    // false, live abc gives Saved. Stored abc and live xyz gives Saved with xyz,
                    // whatever the flag. A blank live token gives NotInit.
                    when {
                        it.isNotBlank() && registered && it == savedToken ->
                            RegistrationState.Registered(it, MessagingSystem.FIREBASE)
                        it.isNotBlank() && it == savedToken && !registered ->
                            RegistrationState.Saved(it, MessagingSystem.FIREBASE)
                        it.isNotBlank() && it != savedToken ->
                            RegistrationState.Saved(it, MessagingSystem.FIREBASE)
                        else -> RegistrationState.NotInit(MessagingSystem.FIREBASE)
                    }
                }.onErrorReturn {
                    RegistrationState.NotInit(MessagingSystem.FIREBASE)
                }
            }
    }

    private fun fetchFcmToken(): Single<String> = Single.create { emitter ->
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            emitter.onSuccess("")
        } else {
            // The completion listener emits task.result only when the task succeeded. Otherwise
            // the Single fails with an IllegalStateException.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> if (task.isSuccessful) {
                emitter.onSuccess(task.result)
            } else {
                emitter.onError(IllegalStateException("Fcm token is not found"))
            }}
        }
    }

    private fun toIncomingMessage(message: Any): Message {
        // Only a Firebase RemoteMessage is accepted. Any other object makes require throw
        // IllegalArgumentException, which the fromCallable in toMessage delivers as the Single's
        // error.
        require(message is RemoteMessage)
        return Message(
            messageId = message.messageId,
            data = message.data,
            senderId = message.senderId,
            from = message.from,
            notification = message.notification?.toMessageNotification(),
            collapseKey = message.collapseKey,
            type = message.messageType,
            ttl = message.ttl,
            sentTime = message.sentTime,
            priority = message.priority,
            originalPriority = message.originalPriority,
            to = message.to
        )
    }

    /**
     * Fields are copied by position into MessageNotification. The image and link Uris become
     * strings, the light settings and vibration timings arrays become lists, and nulls stay null.
     */
    private fun RemoteMessage.Notification.toMessageNotification(): MessageNotification =
        MessageNotification(
            body,
            channelId,
            clickAction,
            color,
            defaultLightSettings,
            defaultSound,
            defaultVibrateSettings,
            eventTime,
            icon,
            imageUrl?.toString(),
            lightSettings?.toList(),
            link?.toString(),
            localOnly,
            notificationCount,
            notificationPriority,
            sound,
            sticky,
            tag,
            ticker,
            title,
            vibrateTimings?.toList(),
            visibility
        )

    /**
     * Called by register only after the server accepted the token. commit writes synchronously, so
     * a later currentState reads the registered pair.
     */
    private fun saveRegisteredToken(token: String) {
        with(sharedPreferences.edit()) {
            putString(FCM_TOKEN_KEY, token)
            putBoolean(FCM_IS_REGISTERED, true)
            commit()
        }
    }

    /**
     * Stores the token with the flag false for markUnregistered, overwriting any earlier
     * registered pair.
     */
    private fun saveUnregisteredToken(token: String) {
        with(sharedPreferences.edit()) {
            putString(FCM_TOKEN_KEY, token)
            putBoolean(FCM_IS_REGISTERED, false)
            commit()
        }
    }

}
