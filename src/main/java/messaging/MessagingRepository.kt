package messaging

import io.reactivex.Completable

/**
 * Registers this device with a push messaging system (sends the system's token to the backend).
 */
interface MessagingRepository {
    fun registerDevice(system: MessagingSystem): Completable
}
