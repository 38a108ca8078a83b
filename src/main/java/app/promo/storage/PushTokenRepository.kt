/*
 * The contract for tracking a push token: registering and unregistering it for a wallet, marking
 * it locally unregistered, clearing saved state, reading the registration state, and converting a
 * raw push payload into a Message.
 */
package app.promo.storage

import io.reactivex.Completable
import io.reactivex.Single
import messaging.RegistrationState
import messaging.Message

interface PushTokenRepository {
    fun register(token: String, walletId: String): Completable
    fun markUnregistered(token: String): Completable
    fun toMessage(message: Any): Single<Message>
    fun clearState(): Completable
    fun unregister(token: String, walletId: String): Completable
    fun currentState(): Single<RegistrationState>
}
