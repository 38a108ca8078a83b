/*
 * Manages push tokens for each messaging system and fans incoming messages out to promo-code
 * storages. setToken and registerDevice look up the system's PushTokenRepository. They pass the
 * token to CleverTap and Adjust, then register it on the server when the user is authorized, or
 * mark it unregistered when not. sendMessage converts a raw message through the system's source
 * and saves it to every storage before emitting it.
 */
package app.wallet3

import android.content.Context
import app.promo.storage.PromoCodeStorage
import app.promo.storage.PushTokenRepository
import app.crypto2.PrivateDataSource
import com.clevertap.android.sdk.CleverTapAPI
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import messaging.MessagingSystem
import messaging.RegistrationState
import messaging.Message as RemoteMessage
import schedulers.SchedulersProvider
import messaging.MessagingRepository
import com.adjust.sdk.Adjust

class SessionTokenRepository(
    private val sources: Map<MessagingSystem, PushTokenRepository>,
    private val storages: Set<PromoCodeStorage>,
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider,
    private val context: Context
) : MessagingRepository {

    override fun setToken(system: MessagingSystem, token: String): Completable {
        // requireNotNull throws IllegalArgumentException on the calling thread for an unmapped
        // system, before any Completable exists. setToken has no subscribeOn, so the CleverTap and
        // Adjust calls run on the subscriber's thread.
        val requiredSource = requireNotNull(sources[system])
        return Single.just(requiredSource)
            .flatMapCompletable { source -> clearTokenForSystem(source, token) }
    }

    override fun registerDevice(system: MessagingSystem): Completable {
        // Same lookup rule as setToken: an unmapped system throws at call time.
        val requiredSource = requireNotNull(sources[system])
        return Single.just(requiredSource)
            .flatMapCompletable { source -> clearForSystem(source) }
    }

    override fun sendMessage(system: MessagingSystem, message: Any): Single<RemoteMessage> {
        // An unmapped system throws at call time. Otherwise the conversion and storage writes are
        // subscribed on the io scheduler.
        val requiredSource = requireNotNull(sources[system])
        return Single.just(requiredSource)
            .flatMap { source -> requestFromSource(message, source) }
            .flatMap { remoteMessage -> sendToStorages(remoteMessage) }
            .subscribeOn(schedulersProvider.io())
    }

    private fun clearForSystem(tokenRepository: PushTokenRepository): Completable {
        return tokenRepository.currentState()
            .flatMapCompletable { state ->
                when (state) {
                    is RegistrationState.NotInit -> Completable.complete()
                    is RegistrationState.Registered -> {
                        // For Registered, the token goes only to CleverTap. No Adjust call and no
                        // server registration happen, and NotInit does nothing at all.
                        CleverTapAPI.getDefaultInstance(context)?.pushFcmRegistrationId(state.token, true)
                        Completable.complete()
                    }
                    is RegistrationState.Saved -> {
                        // Only a Saved token runs the full CleverTap, Adjust and server path.
                        clearTokenForSystem(tokenRepository, state.token)
                    }
                }
            }
    }

    private fun clearTokenForSystem(
        tokenRepository: PushTokenRepository,
        token: String
    ): Completable {
        // The action runs on subscription. The safe call skips CleverTap when getDefaultInstance
        // returns null, but Adjust is still called. After that, isAuthorized chooses between
        // server registration and markUnregistered.
        return Completable.fromAction {
            CleverTapAPI.getDefaultInstance(context)?.pushFcmRegistrationId(token, true)
            Adjust.setPushToken(token)
        }
            .andThen(privateDataSource.isAuthorized())
            .flatMapCompletable { isAuthorized ->
                if (isAuthorized) refreshServerToken(tokenRepository, token) else tokenRepository.markUnregistered(
                    token
                ).subscribeOn(schedulersProvider.io())
            }
    }

    /**
     * Регистрирует токен вместе с WL-токеном на сервере.
     * Переводит состояние в Unregistered при пустом или нулевом WL-токене.
     */
    private fun refreshServerToken(
        tokenRepository: PushTokenRepository,
        token: String
    ): Completable {
        return privateDataSource.walletToken()
            .flatMapCompletable { wlToken ->
                if (wlToken.isBlank() || wlToken == "WL-0000000000000000") {
                    tokenRepository.markUnregistered(token).subscribeOn(schedulersProvider.io())
                } else {
                    // A failed registration falls back to markUnregistered, so the Completable
                    // errors only if that marking also fails.
                    tokenRepository.register(token, wlToken)
                        .onErrorResumeNext { tokenRepository.markUnregistered(token) }
                        .subscribeOn(schedulersProvider.io())
                }
            }
    }

    private fun requestFromSource(
        message: Any,
        source: PushTokenRepository
    ): Single<RemoteMessage> {
        return source.toMessage(message)
    }

    private fun sendToStorages(message: RemoteMessage): Single<RemoteMessage> {
        // Every storage saves the message, and one failing save fails the Single. With an empty
        // set, the message is emitted at once.
        return Observable.fromIterable(storages)
            .flatMapCompletable { storage -> sendToStorage(message, storage) }
            .andThen(Single.just(message))
    }

    private fun sendToStorage(message: RemoteMessage, storage: PromoCodeStorage): Completable {
        return storage.save(message)
    }

    private companion object
}
