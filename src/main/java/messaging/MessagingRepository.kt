package messaging

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Registers this device with a push messaging system (sends the system's token to the backend).
 */
interface MessagingRepository {
    fun registerDevice(system: MessagingSystem): Completable
    fun setToken(system: MessagingSystem, token: String): Completable
    fun sendMessage(system: MessagingSystem, message: Any): Single<Message>
}
